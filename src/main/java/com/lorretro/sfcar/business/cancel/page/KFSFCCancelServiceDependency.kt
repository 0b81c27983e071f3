/*
 * Dependency for the cancel page that also satisfies the driver-card dependency, so one component
 * serves both.
 */
package com.lorretro.sfcar.business.cancel.page

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.cancel.drivercard.KFSFCCancelDriverCardsDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCCancelServiceDependency : QUDependency, KFSFCCancelDriverCardsDependency {
    override fun getPageId(): KFSFCPageId?
}
