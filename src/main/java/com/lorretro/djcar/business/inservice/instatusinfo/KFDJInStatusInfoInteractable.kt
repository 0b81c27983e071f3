/*
 * Interactor contract: a panel item data delegate plus a request to fetch and show trip card data.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJInStatusInfoInteractable : QUInteractable, KFPanelItemDataDelegate {
    fun loadTravelInfo()
}
