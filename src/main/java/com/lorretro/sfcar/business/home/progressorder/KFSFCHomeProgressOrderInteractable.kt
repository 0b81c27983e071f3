/*
 * Contract the interactor exposes upward: it supplies panel item data and can hand out the
 * unfinished-order view, which may be null.
 */
package com.lorretro.sfcar.business.home.progressorder

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

interface KFSFCHomeProgressOrderInteractable : QUInteractable, KFPanelItemDataDelegate {
    /**
     * 获取未完成订单的View
     */
    fun getUnCompletedView(): View?
}
