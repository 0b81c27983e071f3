/*
 * Declares the selected-cars interactor as both a panel item provider and a receiver of wait match
 * data.
 */
package com.lorretro.djcar.business.waitservice.selectedcars

import com.didi.bird.base.QUInteractable
import com.lorretro.djcar.business.waitservice.page.KFDJWaitItemDataDelegate
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJSelectedCarsInteractable : QUInteractable, KFPanelItemDataDelegate,
    KFDJWaitItemDataDelegate {

}
