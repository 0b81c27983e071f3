package com.lorretro.sfcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency

/**
 * Wraps the parent dependency so it can serve as KFSFCDriverInfoDependency for the driver-info
 * router.
 */
class KFSFCDriverInfoComponent(dep: QUDependency) : QUComponent(dep), KFSFCDriverInfoDependency{

}
