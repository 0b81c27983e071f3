/*
 * Routing contract exposing panel item data to the parent router.
 */
package com.lorretro.djcar.business.endpay.endcard

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEndCardsRouting : QURouting ,KFPanelItemDataDelegate{
}
