/*
 * Interactor contract that adds panel item data supply to the base interactable.
 */
package com.lorretro.sfcar.business.cancel.realcall

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelRealCallInteractable : QUInteractable, KFPanelItemDataDelegate {
}
