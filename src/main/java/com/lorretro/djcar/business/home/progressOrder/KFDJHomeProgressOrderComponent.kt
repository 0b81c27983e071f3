/*
 * Component that wraps a plain dependency and also acts as the module's dependency.
 */
package com.lorretro.djcar.business.home.progressOrder

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJHomeProgressOrderComponent(dep: QUDependency) : QUComponent(dep), KFDJHomeProgressOrderDependency
