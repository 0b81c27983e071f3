/*
 * Wraps the parent dependency so it can serve as this module's wait-status dependency.
 */
package com.lorretro.djcar.business.waitservice.waitstatus

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJWaitStatusInfoComponent(dep: QUDependency) : QUComponent(dep), KFDJWaitStatusInfoDependency {
}
