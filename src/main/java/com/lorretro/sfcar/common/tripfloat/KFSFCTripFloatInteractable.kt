/*
 * Exposes the float container view alongside the panel item data a panel reads.
 */
package com.lorretro.sfcar.common.tripfloat

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCTripFloatInteractable : QUInteractable, KFPanelItemDataDelegate {
    fun getFloatContainerView(): View?
}
