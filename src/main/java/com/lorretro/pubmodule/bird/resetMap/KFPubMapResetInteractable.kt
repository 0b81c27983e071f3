/*
 * Interactor contract: supplies a panel item and accepts the reset button's click listener.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View

import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFPubMapResetInteractable : QUInteractable, KFPanelItemDataDelegate {
    fun setResetClick(listener: View.OnClickListener)
}
