package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.sfcar.common.panel.KFPanelDelegate

/**
 * <p>服务结束页面的Presentable监听.</p>
 */
interface KFSFCEndServicePresentableListener : QUPresentableListener, KFPanelDelegate {

    /**
     * 设置地图底部bottom
     */
    fun setMapBottomPadding(paddingBottom: Int)

}
