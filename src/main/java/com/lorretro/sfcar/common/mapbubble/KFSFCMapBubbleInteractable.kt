/*
 * Declares what other units may ask of the map bubble: building the top ETA card, showing start
 * and end markers, and pushing ETA and detail data.
 */
package com.lorretro.sfcar.common.mapbubble

import android.view.View
import com.didi.bird.base.QUInteractable
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCMapBubbleInteractable : QUInteractable {

    /**
     * 上方 ETA
     */
    fun getTopEtaCardView(bgUrl: String?, mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View?

    /**
     * 展示起点终点气泡
     */
    fun showStartAndEndMapBubble()

    /**
     * 更新地图泡泡
     */
    fun updateMapBubble(kfsfcEtaDistance: KFSFCEtaDistance)

    fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?)

}
