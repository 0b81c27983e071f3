/*
 * Wraps the parent dependency so it satisfies KFDJDriverInfoDependency.
 */
package com.lorretro.djcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

class KFDJDriverInfoComponent (dep: QUDependency) : QUComponent(dep), KFDJDriverInfoDependency {
}
