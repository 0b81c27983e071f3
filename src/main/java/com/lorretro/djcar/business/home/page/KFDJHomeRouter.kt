/*
 * Creates the home page's child modules on load and forwards calls from the home logic to the
 * child that handles them: position views, feeds, emotion data, the map reset button and others.
 * Each child routing sits in a nullable field, and every forwarding method uses a safe call. A
 * child that was not created turns its calls into no-ops, and getFeedContainer returns null.
 * fetchEmotionData is the one call sent back to the interactor instead of a child.
 */
package com.lorretro.djcar.business.home.page

import android.view.View
import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.common.im.KFDJIMRouting
import com.lorretro.djcar.business.home.progressOrder.KFDJHomeProgressOrderRouting
import com.lorretro.libdynamic.casper.render.CasperFeedContainerHelper
import com.lorretro.pubmodule.bird.emotionCommunication.KFEmotionCommunicationRouting
import com.lorretro.pubmodule.bird.emotionCommunication.model.KFEmotionCommunicationViewData
import com.lorretro.pubmodule.bird.feeds.KFFeedsRouting
import com.lorretro.pubmodule.bird.position.KFPositionRouting
import com.lorretro.pubmodule.bird.resetMap.KFPubMapResetRouting
import com.lorretro.pubmodule.bird.safety.KFPubSafetyShieldRouting
import com.lorretro.pubmodule.panel.PanelItemModel
import com.lorretro.pubmodule.utils.createAndAttachChildRouter
import com.lorretro.pubmodule.utils.getChildQUItemModelArray

@Keep
internal class KFDJHomeRouter(
    interactor: KFDJHomeInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJHomeDependency
) : QURouter<KFDJHomeInteractable>(interactor, childBuilders, dependency), KFDJHomeRouting, KFDJHomeRoutable {

    /**
     * Each child field starts null and is only filled in didLoad.
     */
    private var positionRouting: KFPositionRouting? = null

    private var feedsRouting: KFFeedsRouting? = null

    private var homeCommunicationRouting: KFEmotionCommunicationRouting? = null

    private var progressOrderRouting: KFDJHomeProgressOrderRouting? = null

    private var safetyShieldRouting: KFPubSafetyShieldRouting? = null

    private var resetRouting: KFPubMapResetRouting? = null

    private var imRouteing: KFDJIMRouting? = null

    override fun didUnload() {
        super.didUnload()
    }

    override fun didLoad() {
        // Each child is created from the identifier string next to it, with the field's current
        // value passed in, and the result is stored for the forwarding methods below.
        super.didLoad()
        // 上车点选择
        positionRouting = createAndAttachChildRouter(this, positionRouting, "KFPubHomePositionRouting")
        feedsRouting = createAndAttachChildRouter(this, feedsRouting, "KFPubFeedsRouting")
        homeCommunicationRouting = createAndAttachChildRouter(this, homeCommunicationRouting, "KFPubEmotionCommunicationRouting")
        progressOrderRouting = createAndAttachChildRouter(this, progressOrderRouting, "KFDJHomeProgressOrderRouting")
        resetRouting = createAndAttachChildRouter(this, resetRouting, "KFPUBMapResetRouting")
        safetyShieldRouting = createAndAttachChildRouter(this, safetyShieldRouting, "KFSFCSafetyShieldRouting")
        imRouteing = createAndAttachChildRouter(this, imRouteing, "KFDJIMRouting")
    }

    /**
     * 子Router的动态实现
     */
    override fun allItemModelArray(): ArrayList<PanelItemModel> {
        return getChildQUItemModelArray(this)
    }

    /**
     * Both view updates go to the position child, and all three arguments pass through unchanged.
     */
    override fun updateFromViewWithModel(address: String?, updateFromViewWithModel: Boolean?, secondJsonStr: String?) {
        positionRouting?.updateFromViewWithModel(address, updateFromViewWithModel, secondJsonStr)
    }

    override fun updateToViewWithModel(address: String?) {
        positionRouting?.updateToViewWithModel(address)
    }

    override fun fetchEmotionData() {
        interactor.fetchEmotionData()
    }

    override fun loadEmotionData(data: KFEmotionCommunicationViewData) {
        homeCommunicationRouting?.loadEmotionData(data)
    }

    override fun loadFeedsData(scene: String, businessId: Int?, dimension: String?, menuId: String?, oid: String?, extData: Map<String, Any>?) {
        feedsRouting?.loadFeedsData(
            scene,
            businessId,
            dimension,
            menuId,
            oid,
            extData
        )
    }

    /**
     * Returns null while feedsRouting is null, for example before didLoad.
     */
    override fun getFeedContainer(): CasperFeedContainerHelper? {
        return feedsRouting?.getFeedContainer()
    }

    override fun setRestClickListener(click: View.OnClickListener) {
        // Does nothing if the reset child was not created, so the listener is dropped.
        resetRouting?.setResetClick(click)
    }

}
