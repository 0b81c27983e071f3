/*
 * Marks the driver-cards interactor as a source of a panel item model.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelDriverCardsInteractable : QUInteractable, KFPanelItemDataDelegate
