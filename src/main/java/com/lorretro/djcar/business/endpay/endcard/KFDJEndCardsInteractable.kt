/*
 * Interactor contract: a QU interactable that also supplies panel item models.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEndCardsInteractable : QUInteractable, KFPanelItemDataDelegate {
}
