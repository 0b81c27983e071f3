/*
 * Lets the router get the interactor's panel item model through the item data delegate contract.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

internal interface KFDJEndDriverCardsInteractable : QUInteractable, KFPanelItemDataDelegate {
}
