/*
 * Wraps an incoming dependency so it also satisfies the wait-cancel dependency interface.
 */
package com.lorretro.sfcar.business.waitservice.waitcancel

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCWaitCancelComponent(dep: QUDependency) : QUComponent(dep), KFSFCWaitCancelDependency {
}
