/*
 * Routing contract that exposes panel item data delegation, so a parent can pull this feature's
 * panel item models.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCInviteConfirmRouting : QURouting, KFPanelItemDataDelegate {

}
