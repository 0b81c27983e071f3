/*
 * Parent-facing contract: supplies the panel item and registers the reset button's click handler.
 */
package com.lorretro.pubmodule.bird.resetMap

import android.view.View

import com.didi.bird.base.QURouting
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFPubMapResetRouting : QURouting, KFPanelItemDataDelegate {
    fun setResetClick(listener: View.OnClickListener)
}
