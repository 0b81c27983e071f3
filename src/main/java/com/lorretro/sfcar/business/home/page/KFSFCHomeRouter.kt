package com.lorretro.sfcar.business.home.page

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.business.const_.KFSFCRoutingId
import com.lorretro.sfcar.business.home.emotionCommunicate.KFSFCHomeCommunicationRouting
import com.lorretro.sfcar.business.home.feeds.KFSFCHomeFeedsRouting
import com.lorretro.sfcar.business.home.fromtoposition.KFSFCHomePositionRouting
import com.lorretro.sfcar.business.home.progressorder.KFSFCHomeProgressOrderRouting
import com.lorretro.sfcar.common.map.KFSFCMapSceneAdapter
import com.lorretro.sfcar.common.panel.PanelItemModel
import com.lorretro.sfcar.common.resetMap.KFSFCMapResetRouting
import com.lorretro.sfcar.common.util.createAndAttachChildRouter
import com.lorretro.sfcar.common.util.getChildQUItemModelArray

/**
 * 顺风车首页 Router
 */
@Keep
class KFSFCHomeRouter(
    interactor: KFSFCHomeInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCHomeDependency
) : QURouter<KFSFCHomeInteractable>(interactor, childBuilders, dependency),
    KFSFCHomeRouting,
    KFSFCHomeRoutable {

    /**
     * Child routers stay null until didLoad attaches them.
     */
    private var positionRouting: KFSFCHomePositionRouting? = null
    private var communicationRouting: KFSFCHomeCommunicationRouting? = null
    private var progressOrderRouting: KFSFCHomeProgressOrderRouting? = null
    private var feedsRouting: KFSFCHomeFeedsRouting? = null
    private var mapResetRouting: KFSFCMapResetRouting? = null

    override fun didLoad() {
        super.didLoad()
        positionRouting = createAndAttachChildRouter(this, positionRouting,
            KFSFCRoutingId.KF_SFC_ROUTING_ID_HOME_POSITION)
        communicationRouting = createAndAttachChildRouter(this, communicationRouting,
            KFSFCRoutingId.KF_SFC_ROUTING_ID_HOME_COMMUNICATION)
        progressOrderRouting = createAndAttachChildRouter(this, progressOrderRouting,
            KFSFCRoutingId.KF_SFC_ROUTING_ID_HOME_PROGRESS_ORDER)
        feedsRouting = createAndAttachChildRouter(this, feedsRouting,
            KFSFCRoutingId.KF_SFC_HOME_FEEDS)
        mapResetRouting = createAndAttachChildRouter(this, mapResetRouting,
            KFSFCRoutingId.KF_SFC_MAP_RESET)
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        // Panel items are collected from the attached child routers.
        return getChildQUItemModelArray(this)
    }

    override fun setPageScene(scene: KFSFCMapSceneAdapter?) {
        positionRouting?.setPageScene(scene)
        feedsRouting?.setPageScene(scene)
    }
}
