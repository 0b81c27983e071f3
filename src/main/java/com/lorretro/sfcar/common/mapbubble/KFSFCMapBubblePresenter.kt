/*
 * Creates and fills the map bubble views. Address markers are new views on every call, while the
 * service bubble and top ETA card are created once and reused, so repeat calls rebind the same
 * instance. detailInfo is only stored when set. It reaches the views later, when an ETA update
 * rebuilds the service bubble or binds the card.
 */
package com.lorretro.sfcar.common.mapbubble

import android.view.View
import com.didi.sdk.address.address.entity.Address
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.lorretro.sfcar.common.mapbubble.view.KFSFCMapBubbleView
import com.lorretro.sfcar.common.mapbubble.view.KFSFCMapServiceBubbleView
import com.lorretro.sfcar.common.mapbubble.view.KFSFCTopEtaCardView
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.lorretro.sfcar.common.util.getContext

class KFSFCMapBubblePresenter : KFSFCMapBubblePresentable {

    override var listener: KFSFCMapBubblePresentableListener? = null

    private var topEtaCardView: KFSFCTopEtaCardView? = null

    private var serviceBubbleView: KFSFCMapServiceBubbleView? = null

    /**
     * Set only by updateMapBubbleDetailInfo and null until then; a null value is passed on to the
     * views as is.
     */
    private var detailInfo: KFSFCOrderDetailModel.MapDetailInfo? = null

    override fun getMapEndMark(toAddress: Address): View {
        val mapBubbleView = KFSFCMapBubbleView(getContext())
        mapBubbleView.setAddressNameWithIcon(toAddress.displayName)
        return mapBubbleView
    }

    override fun getMapStartMark(fromAddress: Address): View {
        val mapBubbleView = KFSFCMapBubbleView(getContext())
        mapBubbleView.setAddressNameWithIcon(fromAddress.displayName)
        return mapBubbleView
    }

    override fun getServiceBubbleView(kfsfcEtaDistance: KFSFCEtaDistance): View? {
        // Created once on first use; later calls only rebind the ETA and detail info.
        if (serviceBubbleView == null) {
            serviceBubbleView = KFSFCMapServiceBubbleView(getContext())
        }
        serviceBubbleView?.setEta(kfsfcEtaDistance)
        serviceBubbleView?.updateMapBubbleDetailInfo(detailInfo)
        return serviceBubbleView
    }

    override fun getTopEtaCardView(bgUrl: String?, mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View? {
        if (topEtaCardView == null) {
            topEtaCardView = KFSFCTopEtaCardView(getContext())
        }
        topEtaCardView?.setBgUrl(bgUrl)
        topEtaCardView?.setMapData(mapDetailInfo)
        return topEtaCardView
    }

    override fun topEtaCardBindData(kfsfcEtaDistance: KFSFCEtaDistance) {
        // Does nothing before getTopEtaCardView has created the card, and the stored detailInfo
        // replaces the one passed to getTopEtaCardView.
        topEtaCardView?.setMapData(detailInfo)
        topEtaCardView?.bindEtaData(kfsfcEtaDistance.getDistance_2(), kfsfcEtaDistance.getEta_2())
    }

    override fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        this.detailInfo = mapDetailInfo
    }

}
