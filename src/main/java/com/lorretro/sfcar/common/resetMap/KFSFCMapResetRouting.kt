/*
 * Routing contract that combines QURouting and KFPanelItemDataDelegate with a getter for a view
 * that may be null.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.View

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCMapResetRouting: QURouting, KFPanelItemDataDelegate {
    /**
     * 地图重新展开的view
     */
    fun getMapResetView(): View?
}
