/*
 * Interactor contract for the pay card, adding panel item data delegation.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndPayCardInteractable : QUInteractable, KFPanelItemDataDelegate
