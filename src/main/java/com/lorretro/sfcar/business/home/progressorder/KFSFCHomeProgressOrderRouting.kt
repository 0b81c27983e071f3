package com.lorretro.sfcar.business.home.progressorder

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * 首页进行中订单 Routing
 */
interface KFSFCHomeProgressOrderRouting : QURouting, KFPanelItemDataDelegate {

    /**
     * 获取进行中订单
     */
    fun getUnCompletedView(): View?

}
