/*
 * Lets the interactor supply a panel item through KFPanelItemDataDelegate.
 */
package com.lorretro.djcar.business.common.drivercard.drivercard

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJDriverCardsInteractable : QUInteractable, KFPanelItemDataDelegate {

}
