/*
 * Wraps a QUDependency so it also counts as KFDJCreateOrderDependency.
 */
package com.lorretro.djcar.business.estimate.createorder

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJCreateOrderComponent(dep: QUDependency): QUComponent(dep), KFDJCreateOrderDependency
