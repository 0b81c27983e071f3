/*
 * Holds the router for the map bubble feature. It exposes the bubble routing calls to the rest of
 * the program and forwards each one unchanged to its interactor, which does the actual bubble and
 * card work. Its load and unload hooks add nothing to the base router's behaviour.
 */
package com.lorretro.sfcar.common.mapbubble

import android.view.View

import androidx.annotation.Keep

import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

/**
 * Keep stops code shrinkers from removing or renaming this class, so it can still be found through
 * reflection when the builder creates it.
 */
@Keep
class KFSFCMapBubbleRouter(
    interactor: KFSFCMapBubbleInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFSFCMapBubbleDependency
) : QURouter<KFSFCMapBubbleInteractable>(interactor, childBuilders, dependency),
    KFSFCMapBubbleRouting, KFSFCMapBubbleRoutable {

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    /**
     * Returns whatever view the interactor builds from the background image URL and detail info,
     * including null; this router does not cache it.
     */
    override fun getTopEtaCardView(
        bgUrl: String?,
        mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?
    ): View? {
        return interactor.getTopEtaCardView(bgUrl, mapDetailInfo)
    }

    override fun showStartAndEndMapBubble() {
        interactor.showStartAndEndMapBubble()
    }

    override fun updateMapBubble(kfsfcEtaDistance: KFSFCEtaDistance) {
        interactor.updateMapBubble(kfsfcEtaDistance)
    }

    override fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        interactor.updateMapBubbleDetailInfo(mapDetailInfo)
    }
}
