/*
 * Joins the router contract with panel item data delegation so the router can serve the card's
 * panel data.
 */
package com.lorretro.sfcar.business.inservice.carpoolcard

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCInCarpoolCardRouting: QURouting , KFPanelItemDataDelegate {

}
