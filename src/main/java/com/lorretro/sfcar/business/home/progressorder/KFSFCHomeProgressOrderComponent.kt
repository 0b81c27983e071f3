/*
 * Component that wraps the given dependency and also satisfies this module's own dependency
 * interface.
 */
package com.lorretro.sfcar.business.home.progressorder

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCHomeProgressOrderComponent(dep: QUDependency) : QUComponent(dep), KFSFCHomeProgressOrderDependency
