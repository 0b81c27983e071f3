/*
 * Joins QUInteractable with KFPanelItemDataDelegate and adds nothing else;
 * KFDJEndStatusInfoInteractor implements it.
 */
package com.lorretro.djcar.business.endpay.endstatusinfo

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEndStatusInfoInteractable: QUInteractable, KFPanelItemDataDelegate {

}
