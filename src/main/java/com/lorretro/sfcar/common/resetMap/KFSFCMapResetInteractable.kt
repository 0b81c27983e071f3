/*
 * Interactor contract exposing the reset view, and panel item data through
 * KFPanelItemDataDelegate.
 */
package com.lorretro.sfcar.common.resetMap

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCMapResetInteractable : QUInteractable, KFPanelItemDataDelegate {

    fun getMapResetView(): View?
}
