/*
 * Wraps a QUDependency so it can be used as KFSFCCreateOrderDependency.
 */
package com.lorretro.sfcar.business.estimate.createorder

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCCreateOrderComponent(dep: QUDependency) : QUComponent(dep), KFSFCCreateOrderDependency
