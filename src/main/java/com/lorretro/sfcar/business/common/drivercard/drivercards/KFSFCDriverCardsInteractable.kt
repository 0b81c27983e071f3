/*
 * Interactable contract that also acts as a panel item data delegate and adds no members.
 */
package com.lorretro.sfcar.business.common.drivercard.drivercards

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCDriverCardsInteractable :
    QUInteractable,
    KFPanelItemDataDelegate {
}
