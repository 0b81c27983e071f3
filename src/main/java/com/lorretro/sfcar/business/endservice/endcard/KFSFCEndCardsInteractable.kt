/*
 * Lets the router ask this interactor for panel item models through the panel item data delegate.
 */
package com.lorretro.sfcar.business.endservice.endcard

import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndCardsInteractable : QUInteractable, KFPanelItemDataDelegate
