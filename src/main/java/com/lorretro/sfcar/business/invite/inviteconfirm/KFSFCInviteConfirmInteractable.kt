/*
 * Interactor contract that also delegates panel item data, which lets the router forward
 * item-model requests here.
 */
package com.lorretro.sfcar.business.invite.inviteconfirm

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCInviteConfirmInteractable : QUInteractable, KFPanelItemDataDelegate{

}
