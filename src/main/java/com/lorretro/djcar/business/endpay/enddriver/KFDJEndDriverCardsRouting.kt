/*
 * Routing contract that the builder returns; through the item data delegate, the parent can ask it
 * for the panel item model.
 */
package com.lorretro.djcar.business.endpay.enddriver

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

internal interface KFDJEndDriverCardsRouting : QURouting, KFPanelItemDataDelegate {
}
