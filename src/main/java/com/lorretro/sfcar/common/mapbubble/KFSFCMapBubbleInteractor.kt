/*
 * Drives the map bubbles on the confirm and service map scenes. Start and end addresses come from
 * ExpressShareStore, and the presenter turns them into marker views whose clicks open the address
 * picker. Picker results return through onActivityResult, which updates the store, refreshes the
 * scene and redraws the markers. ETA updates feed the service scene's car bubble and the top ETA
 * card, and detailInfo keeps the latest detail data for the bubble's click.
 */
package com.lorretro.sfcar.common.mapbubble

import android.content.Intent
import android.view.View
import com.didi.bird.base.QUInteractor
import com.didi.bird.base.QUListener
import com.didi.sdk.address.address.entity.Address
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.lorretro.sfcar.common.map.util.convertToTheOneAddress
import com.lorretro.sfcar.common.net.model.KFSFCOrderDetailModel
import com.sdk.address.address.AddressResult
import com.lorretro.sfcar.common.map.model.KFSFCEtaDistance
import com.didi.common.map.Map
import com.lorretro.sfcar.common.util.getContext
import com.zenvinia.sdk.openH5

class KFSFCMapBubbleInteractor(
    listener: KFSFCMapBubbleListener? = null,
    presenter: KFSFCMapBubblePresentable? = null,
    dependency: KFSFCMapBubbleDependency? = null,
) : QUInteractor<KFSFCMapBubblePresentable, KFSFCMapBubbleRoutable, KFSFCMapBubbleListener, KFSFCMapBubbleDependency>(
    listener, presenter, dependency
), KFSFCMapBubbleInteractable, QUListener, KFSFCMapBubblePresentableListener {

    /**
     * Latest detail info, read when the car bubble is clicked, so a click uses the value current
     * at click time rather than at bubble creation.
     */
    private var detailInfo: KFSFCOrderDetailModel.MapDetailInfo? = null

    /**
     * 起点气泡点击事件
     */
    private val startMarkCallback = Map.OnMarkerClickListener {
        startPoiSelect(1)
        true
    }

    /**
     * 终点气泡点击事件
     */
    private val endMarkCallback = Map.OnMarkerClickListener {
        startPoiSelect(2)
        true
    }

    /** Opens the address picker; 1 = start, 2 = end, also the request code read in onActivityResult. */
    private fun startPoiSelect(addressType: Int) {
        // Does nothing if the listener, its map scene or the confirm scene is missing.
        val scene = listener?.getMapScene()?.confirmMapScene ?: return
        scene.startPoiSelect(getPageFragment(), scene.getPoiSelectParam(addressType), addressType)
    }

    private fun updateAddressMarkers() {
        val fromAddress: Address? = ExpressShareStore.getInstance().fromAddress
        // A missing address yields a null view, and that null is still passed to the confirm
        // scene.
        val fromView: View? = if (fromAddress != null) {
            presentable?.getMapStartMark(fromAddress)
        } else null
        val toAddress: Address? = ExpressShareStore.getInstance().toAddress
        val toView: View? = if (toAddress != null) {
            presentable?.getMapEndMark(toAddress)
        } else null
        listener?.getMapScene()?.confirmMapScene?.showStartMaker(fromView, startMarkCallback)
        listener?.getMapScene()?.confirmMapScene?.showEndMaker(toView, endMarkCallback)
    }


    override fun didBecomeActive() {
        super.didBecomeActive()
    }

    override fun getTopEtaCardView(bgUrl: String?, mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?): View? {
        return presentable?.getTopEtaCardView(bgUrl, mapDetailInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent leaves the stored addresses and the markers unchanged.
        data ?: return
        // 1：起点地址选择结果，2：终点地址选择结果
        when (requestCode) {
            1 -> {
                val fromAddress = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                // A missing or non-AddressResult extra stores null, which clears the start
                // address.
                ExpressShareStore.getInstance().fromAddress = fromAddress?.address?.convertToTheOneAddress()
                // The store is written before the scene refresh and the marker redraw because both
                // read the addresses from it.
                listener?.updateMapScene()
                updateAddressMarkers()
            }
            2 -> {
                val toAddress = data.getSerializableExtra("ExtraAddressResult") as? AddressResult
                ExpressShareStore.getInstance().toAddress = toAddress?.address?.convertToTheOneAddress()
                listener?.updateMapScene()
                updateAddressMarkers()
            }
        }
    }

    override fun showStartAndEndMapBubble() {
        updateAddressMarkers()
    }

    override fun updateMapBubble(kfsfcEtaDistance: KFSFCEtaDistance) {
        val mapServiceBubbleView = presentable?.getServiceBubbleView(kfsfcEtaDistance)
        // The click handler opens jumpUrl as an H5 page only when it is non-empty.
        listener?.getMapScene()?.serviceMapScene?.setCarMakerBubbleView(
            mapServiceBubbleView,
            View.OnClickListener { detailInfo?.jumpUrl?.takeIf { it.isNotEmpty() }?.let { getContext().openH5(it) } }
        )
        presentable?.topEtaCardBindData(kfsfcEtaDistance)
    }

    override fun updateMapBubbleDetailInfo(mapDetailInfo: KFSFCOrderDetailModel.MapDetailInfo?) {
        // Kept here for the bubble click and forwarded so the presenter can use it on the next ETA
        // update.
        this.detailInfo = mapDetailInfo
        presentable?.updateMapBubbleDetailInfo(mapDetailInfo)
    }

}
