/*
 * Component that wraps the parent dependency and serves as the wait-service dependency.
 */
package com.lorretro.djcar.business.waitservice.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJWaitServiceComponent(dep: QUDependency) : QUComponent(dep), KFDJWaitServiceDependency {
}
