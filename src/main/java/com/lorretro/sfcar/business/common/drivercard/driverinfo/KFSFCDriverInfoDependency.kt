package com.lorretro.sfcar.business.common.drivercard.driverinfo

import com.didi.bird.base.QUDependency

/**
 * Dependency type for the driver-info unit; it declares nothing beyond QUDependency.
 */
interface KFSFCDriverInfoDependency: QUDependency {

}
