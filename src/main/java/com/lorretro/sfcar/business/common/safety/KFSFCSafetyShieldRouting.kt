/*
 * Contract other code uses to reach the safety shield: a nullable view, plus the panel item data
 * from KFPanelItemDataDelegate.
 */
package com.lorretro.sfcar.business.common.safety

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCSafetyShieldRouting : QURouting, KFPanelItemDataDelegate {
    /**
     * Null means there is no view to show.
     */
    val safetyView: View?
}
