/*
 * View-building side of the map bubble, covering address marker views, the service bubble and the
 * top ETA card, plus ETA and detail-info binding.
 */
package com.lorretro.sfcar.common.mapbubble

import android.view.View
import com.didi.bird.base.QUPresentable
import com.didi.sdk.address.address.entity.Address
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel

interface KFSFCMapBubblePresentable :
    QUPresentable<KFSFCMapBubblePresentableListener> {

    fun getMapEndMark(toAddress: Address): View

    fun getMapStartMark(fromAddress: Address): View

    /**
     * 获取地图服务气泡
     */
    fun getServiceBubbleView(kfsfcEtaDistance: KFSFCEtaDistance): View?

    /**
     * 上方 ETA
     */
    fun getTopEtaCardView(bgUrl: String?, mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View?

    fun topEtaCardBindData(kfsfcEtaDistance: KFSFCEtaDistance)

    /**
     * In the presenter this only stores the detail info, and views pick it up on the next ETA
     * update.
     */
    fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?)

}
