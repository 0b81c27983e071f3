/*
 * Joins the interactor contract with panel item supply, so the router can ask for the card's item.
 */
package com.lorretro.sfcar.business.cancel.canceltripinfo

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelTripInfoInteractable : QUInteractable, KFPanelItemDataDelegate
