/*
 * Declares the calls other features may make on the map bubble: fetch the top ETA card view, show
 * the start and end bubbles, and push ETA or detail updates.
 */
package com.lorretro.sfcar.common.mapbubble

import android.view.View

import com.didi.bird.base.QURouting
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCMapBubbleRouting : QURouting {

    fun getTopEtaCardView(
        bgUrl: String?,
        mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?
    ): View?

    fun showStartAndEndMapBubble()

    fun updateMapBubble(kfsfcEtaDistance: KFSFCEtaDistance)

    fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?)
}
