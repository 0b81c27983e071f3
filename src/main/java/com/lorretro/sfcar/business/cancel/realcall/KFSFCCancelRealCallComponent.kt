/*
 * Wraps the injected dependency so the router receives a real-call dependency.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFSFCCancelRealCallComponent(dep: QUDependency) : QUComponent(dep), KFSFCCancelRealCallDependency
