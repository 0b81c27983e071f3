/*
 * Routing contract for driver cards, adding panel item data delegation to base routing.
 */
package com.lorretro.sfcar.business.cancel.drivercard

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCCancelDriverCardsRouting : QURouting, KFPanelItemDataDelegate{

}
