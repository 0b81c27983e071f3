/*
 * Lets the interactor be asked for the card's panel item model.
 */
package com.lorretro.sfcar.business.invite.invitetrip

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCInviteTripInfoInteractable : QUInteractable, KFPanelItemDataDelegate {
}
