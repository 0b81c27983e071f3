/*
 * Interactor contract: panel item data plus the card view, which may be null.
 */
package com.lorretro.sfcar.business.endservice.cutfee

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCEndCutFeeCardInteractable : QUInteractable, KFPanelItemDataDelegate {
    fun getCutFeeCardView(): View?
}
