/*
 * Routing contract that also makes the router a KFPanelItemDataDelegate, the source of this node's
 * panel items.
 */
package com.lorretro.sfcar.business.endservice.payment

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndPayCardRouting : QURouting, KFPanelItemDataDelegate {
}
