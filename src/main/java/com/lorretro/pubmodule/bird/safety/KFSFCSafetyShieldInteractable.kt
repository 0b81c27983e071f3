/*
 * Declares what the safety shield interactor exposes: a nullable safety view plus panel item data.
 */
package com.lorretro.pubmodule.bird.safety

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFSFCSafetyShieldInteractable : QUInteractable, KFPanelItemDataDelegate {
    val safetyView: View?

}
