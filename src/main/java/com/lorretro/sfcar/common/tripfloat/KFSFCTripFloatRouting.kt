package com.lorretro.sfcar.common.tripfloat

import android.view.View
import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.panel.KFPanelItemDataDelegate

/**
 * 对获取到的数据进行UI操作，并管理子Router
 */
interface KFSFCTripFloatRouting : QURouting, KFPanelItemDataDelegate {
    /**
     * 获取浮层View
     */
    fun getFloatContainerView() : View?
}
