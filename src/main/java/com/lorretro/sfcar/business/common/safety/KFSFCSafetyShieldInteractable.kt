/*
 * Interactor contract that combines panel item data delegation with access to the optional safety
 * view.
 */
package com.lorretro.sfcar.business.common.safety

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCSafetyShieldInteractable : QUInteractable, KFPanelItemDataDelegate {

    val safetyView: View?
}
