/*
 * Joins the interactable role with the panel item data delegate, adding no members.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCInCarpoolCardInteractable : QUInteractable, KFPanelItemDataDelegate
