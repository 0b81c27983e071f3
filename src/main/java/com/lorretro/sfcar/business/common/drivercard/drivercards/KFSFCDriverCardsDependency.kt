/*
 * Dependency contract for driver cards that takes all of its requirements from the operation area
 * dependency and declares nothing new.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.operationarea.KFSFCOperationAreaDependency

interface KFSFCDriverCardsDependency : QUDependency, KFSFCOperationAreaDependency {
}
