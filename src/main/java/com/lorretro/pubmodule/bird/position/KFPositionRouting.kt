package com.lorretro.pubmodule.bird.position

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

/**
 * Stands in for the missing routing of the home position card (start and end address); the card
 * is its panel item.
 */
interface KFPositionRouting : QURouting, KFPanelItemDataDelegate {
    /** Shows [address] as the start; secondJsonStr carries the second line when the address is real. */
    fun updateFromViewWithModel(address: String?, isRealAddressInfo: Boolean?, secondJsonStr: String?)

    fun updateToViewWithModel(address: String?)
}
