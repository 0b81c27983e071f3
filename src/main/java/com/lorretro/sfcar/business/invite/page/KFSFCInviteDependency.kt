/*
 * Joins the page's dependency and the driver card dependency, so one component satisfies both.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

interface KFSFCInviteDependency: QUDependency, KFSFCDriverCardsDependency {
    override fun getPageId(): KFSFCPageId?
}
