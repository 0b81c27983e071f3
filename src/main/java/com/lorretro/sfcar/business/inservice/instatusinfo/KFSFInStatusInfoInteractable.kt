/*
 * Types the interactor both as a framework interactable and as a panel item data source for the
 * router.
 */
package com.lorretro.sfcar.business.inservice.instatusinfo

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFInStatusInfoInteractable : QUInteractable, KFPanelItemDataDelegate {
}
