/*
 * Supplies the invite page's dependencies and fixes its page id to Invite, so driver card children
 * can identify the page.
 */
package com.lorretro.sfcar.business.invite.page

import com.didi.bird.base.QUComponent
import com.didi.bird.base.QUDependency
import com.lorretro.sfcar.business.common.drivercard.drivercards.KFSFCDriverCardsDependency
import com.lorretro.sfcar.business.const_.KFSFCPageId

class KFSFCInviteComponent(dep: QUDependency): QUComponent(dep), KFSFCInviteDependency, KFSFCDriverCardsDependency {
    override fun getPageId(): KFSFCPageId = KFSFCPageId.Invite
}
