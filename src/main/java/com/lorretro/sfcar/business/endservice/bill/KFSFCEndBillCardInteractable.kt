/*
 * Exposes the bill and explanation views together with the panel item data contract used to place
 * them.
 */
package com.lorretro.sfcar.business.endservice.bill

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndBillCardInteractable : QUInteractable, KFPanelItemDataDelegate {
    val billView: View?

    val explainView: View?
}
