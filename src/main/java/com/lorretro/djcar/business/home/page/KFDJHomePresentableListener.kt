package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUPresentableListener
import com.lorretro.djcar.business.common.map.listener.IKFDJUpdateBottomPadding
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.bird.position.KFPositionListener
import com.lorretro.pubmodule.panel.KFPanelDelegate

/**
 * Home page view callbacks that go upward: position, panel items, bottom padding, the feeds
 * container and IM taps.
 */
interface KFDJHomePresentableListener : QUPresentableListener, KFPositionListener, KFPanelDelegate, IKFDJUpdateBottomPadding {

    /**
     * 将feeds卡片相关数据实例，传递至路由
     */
    fun getFeedContainer(): CasperFeedContainerHelper?

    fun onImClick()

    /** IM entry tapped; fromParams tells where it started. Opens the IM as [onImClick] does. */
    fun enterIMContact(fromParams: Map<String, Any>) {
        onImClick()
    }
}
