/*
 * Lets the router request the card's panel item model from the interactor.
 */
package com.lorretro.sfcar.business.endservice.endstatusinfo

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndStatusInfoInteractable : QUInteractable, KFPanelItemDataDelegate {
}
