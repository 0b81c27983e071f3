/*
 * Builds the distance and arrival-time text shown in the info window above the car marker and in
 * the message bar, in one of two layouts chosen by OnServiceABHelper.isNewOnService(). showEtaInfo
 * is the main path: it reads the current order, goes on only for status 4, picks a branch by
 * substatus, then sends the message-bar data to MapAndPriceViewModel and redraws the marker bubble
 * through updateMapBubble. onInit has to run first, because it connects the view model, copies
 * price-bubble updates into priceBubbleData and subscribes to mystery-box data. showEtaInfo later
 * uses that data to ask the server to open the box when the car is close enough. The per-order
 * guards live in the companion, so they are shared by every presenter instance.
 */
package com.zenvinia.onecar.lorretro.component.sctx.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.common.map.Map
import com.didi.common.map.model.Marker
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.util.TimeUtil
import com.zenvinia.onecar.component.infowindow.utils.InfoWindowUtils
import com.zenvinia.onecar.lorretro.bronzedoor.view.MapAndPriceBubbleView
import com.zenvinia.onecar.lorretro.bronzedoor.view.MapAndPriceBubbleViewNG
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.OnServiceViewModel
import com.zenvinia.onecar.lorretro.component.drivercard.presenter.openWebActivity
import com.zenvinia.onecar.lorretro.component.sctx.infowindow.manager.LateManager
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxData
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxResponse
import com.zenvinia.onecar.lorretro.component.service.view.KFServiceMysteryBoxView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.home.experiment.helper.KFAllApolloHelper
import com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceABHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.asString
import com.zenvinia.onecar.lorretro.utils.highLight
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.sdk.webview.KFWebViewUtils
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import java.text.DecimalFormat
import kotlin.math.max

/**
 * Shows the ETA / distance bubble on the car marker and the message bar data
 * while the driver is on the way and during the trip.
 */
class SctxForBDoorPresenter(params: ComponentParams) : SctxPresenter(params.businessContext) {
    /**
     * The three vars here are shared by all instances and keep their values after a presenter is
     * destroyed. Per-order checks compare them with the current order id.
     */
    companion object {
        /**
         * Counts mystery-box requests that did not open the box. It is reset to 0 when the box
         * opens or when it reaches 3.
         */
        private var mysteryBoxTriggerCount = 0
        /**
         * Id of the last order for which the kf_map_info_sw event was tracked. It limits that
         * event to once per order.
         */
        private var lastDistanceOrderId: String? = ""
        /**
         * Id of an order for which no more open-box requests are sent. It is set when the box
         * opens or after three unsuccessful attempts.
         */
        private var mysteryBoxOrderId: String? = ""

        /**
         * Distances under 1000 are shown in meters and the rest in kilometers. For example, 999
         * counts as meters and 1000 as kilometers.
         */
        private fun isMeterDistance(distance: Int): Boolean {
            return distance < 1000
        }
    }

    val params = params
    /**
     * Formats with at most one decimal and drops a trailing zero. For example, 2.0 becomes "2" and
     * 2.3 stays "2.3".
     */
    private val distanceFormat = DecimalFormat("0.#")
    /**
     * Used only for the old-layout bubble. A click does something only when the current price data
     * carries a linkUrl: it opens the URL and then tracks the price type.
     */
    private val mInfoWindowClickListener: Map.OnInfoWindowClickListener =
            object : Map.OnInfoWindowClickListener {
                override fun onInfoWindowClick(marker: Marker?) {
                    priceBubbleData?.linkUrl?.let {
                        context.openWebActivity(it)
                        LorreTroOmegaHelper.trackEvent("kf_price_model_icon_ck", "model", priceBubbleData?.priceType ?: "")
                    }
                }

                // Clicks by location are ignored.
                override fun onInfoWindowClickLocation(
                        p0: Int,
                        p1: Int,
                        p2: Int,
                        p3: Int
                ) {
                }
            }
    /**
     * The threshold is read once, when the presenter is built. It decides whether showEtaInfo
     * shows one minute fewer than the reported arrival time.
     */
    protected val etaThreshold = KFAllApolloHelper.etaThresholdExperiment

    private var mapAndPriceViewModel: MapAndPriceViewModel? = null
    /**
     * Latest value from the view model's mPriceBubbleData. It is null until the observer first
     * fires.
     */
    private var priceBubbleData: MapAndPriceViewModel.Companion.PriceBubbleData? = null
    /**
     * Created only by handleLateControl. It is released and cleared each time showEtaInfo takes
     * any other branch.
     */
    private var lateManager: LateManager? = null
    private var bubbleView: MapAndPriceBubbleView? = null
    private var bubbleViewNg: MapAndPriceBubbleViewNG? = null

    /**
     * The message-bar distance line in the new layout. The string resource is picked by the meter
     * test, so the unit matches distanceText.
     */
    private fun formatMsgBarEda(distance: Int, distanceText: String): String {
        return if (isMeterDistance(distance)) {
            context.getString(R.string.sctx_msg_bar_format_eda_meter_ng, distanceText)
        } else {
            context.getString(R.string.sctx_msg_bar_format_eda_ng, distanceText)
        }
    }

    /**
     * The bubble text for the old layout. It inserts the distance text and the minutes into the
     * meter or kilometer resource.
     */
    private fun formatMapBubbleText(distance: Int, arriveMinute: Int, distanceText: String): String {
        return if (isMeterDistance(distance)) {
            context.getString(R.string.sctx_map_bubble_format_text_meter, distanceText, arriveMinute)
        } else {
            context.getString(R.string.sctx_map_bubble_format_text, distanceText, arriveMinute)
        }
    }

    /**
     * The same as formatMapBubbleText, but with the new-layout resources.
     */
    private fun formatMapBubbleTextNg(distance: Int, arriveMinute: Int, distanceText: String): String {
        return if (isMeterDistance(distance)) {
            context.getString(R.string.sctx_map_bubble_format_text_meter_ng, distanceText, arriveMinute)
        } else {
            context.getString(R.string.sctx_map_bubble_format_text_ng, distanceText, arriveMinute)
        }
    }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)

        // Without a fragment the view model is never created. Later setMsgBarMapData calls then do
        // nothing, because they go through a null-safe call.
        val fragment = params.fragment
        if (fragment != null) {
            mapAndPriceViewModel =
                    ViewModelProvider(fragment).get(MapAndPriceViewModel::class.java).apply {
                        mPriceBubbleData.observe(fragment, { data ->
                            priceBubbleData = data
                        })
                    }

            ViewModelProvider(fragment)[OnServiceViewModel::class.java].mMapResourceData.observe(fragment, {
            })
        }

        // Stores the received box data for the proximity check in showEtaInfo. It also hands a
        // KFServiceMysteryBoxView built from that data to setMapMysteryBoxData. autoRelease ties
        // the subscription to the presenter.
        subscribeEvent("event_mystery_box_map_data", object : BaseEventPublisher.OnEventListener<KFServiceMysteryBoxModel>() {
            override fun onEvent(key: String?, value: KFServiceMysteryBoxModel?) {
                mysteryBoxData = value?.boxData

                // 神秘盲盒图片在地图加载
                val url = KFServiceMysteryBoxView(context).apply {
                    setData(value?.boxData)
                }
                setMapMysteryBoxData(mysteryBoxData, url)
            }

        })?.autoRelease()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Releases any late-control manager still active when the presenter is torn down.
        lateManager?.release()
    }

    /**
     * Set only by the event_mystery_box_map_data subscription. While it is null, showEtaInfo never
     * sends an open-box request.
     */
    private var mysteryBoxData: KFServiceMysteryBoxData? = null

    /**
     * A manager is created only once. While it exists, later calls with new lateControlData are
     * ignored, until showEtaInfo releases it and sets it to null. Its first callback updates both
     * the message bar and the marker bubble. Its second callback asks the message banner to
     * refresh.
     */
    private fun handleLateControl(lateControlData: DTSDKOrderDetail.LateControlData) {
        if (lateManager == null) {
            lateManager = LateManager().apply {
                setLateManageData(context, lateControlData, { mapBubbleData, status ->
                    mapAndPriceViewModel?.setMsgBarMapData(MapAndPriceViewModel.Companion.MsgBarMapData(mapBubbleData.topText, null, false, status, mapBubbleData.showRightIcon))
                    updateMapBubble(mapBubbleData)
                }, { publishEvent("event_update_message_banner") })
            }
        }
    }

    /**
     * Returns without drawing when no marker with the tag CAR_SLIDING_MARKER_TAG is on the map.
     * Each layout's view is created once and reused, and only its data is replaced on each call.
     */
    private fun updateMapBubble(mapBubbleData: MapAndPriceViewModel.Companion.MapBubbleData?) {
        val oidMarker = InfoWindowUtils.getOneMarkerByTag("CAR_SLIDING_MARKER_TAG", mBusinessContext.map) ?: return
        if (OnServiceABHelper.isNewOnService()) {
            if (bubbleViewNg == null) {
                bubbleViewNg = MapAndPriceBubbleViewNG(context)
            }
            bubbleViewNg?.setMapInfo(mapBubbleData?.topText, mapBubbleData?.showRightIcon)
            setInfoWindowAdapter(oidMarker, bubbleViewNg)
        } else {
            if (bubbleView == null) {
                bubbleView = MapAndPriceBubbleView(context)
            }
            // The old bubble also carries price info from priceBubbleData. It is the only bubble
            // given the click listener.
            bubbleView?.apply {
                setPriceInfo(priceBubbleData)
                setMapInfo(mapBubbleData?.topText, mapBubbleData?.bottomText)
            }
            setInfoWindowAdapter(oidMarker, bubbleView, mInfoWindowClickListener)
        }
    }

    override fun showEtaInfo(arriveTime: Int, distance: Int) {
        super.showEtaInfo(arriveTime, distance)
        var arriveTimeUse = arriveTime
        val order = CarOrderHelper.getCurrentOrder() ?: return
        // The status comes from orderState when present, otherwise from the order itself, and the
        // same applies to the substatus. For any status other than 4, the method returns without
        // touching the bubble or the message bar.
        val substatus = if (order.orderState?.status ?: order.status == 4) {
            order.orderState?.subStatus ?: order.substatus
        } else {
            return
        }
        val mapBubbleData: MapAndPriceViewModel.Companion.MapBubbleData
        val msgBarData: MapAndPriceViewModel.Companion.MsgBarMapData
        when (substatus) {
            4004, 4003 -> {
                val lateControlData = order.lateControlData
                // When both late-control times are positive, the late manager takes over the
                // bubble and returns early. This skips the release at the end, so the manager
                // stays alive.
                if ((lateControlData?.currentTime ?: 0L) > 0 &&
                        (lateControlData?.passengerLateTime ?: 0L) > 0) {
                    handleLateControl(lateControlData!!)
                    return
                } else {
                    mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(R.string.sctx_info_window_driver_arrive.asString(), null, true)
                    msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                            R.string.sctx_info_window_driver_arrive.asString(),
                            null,
                            false,
                            MapAndPriceViewModel.Companion.MsgBarBgStatus.WEAK_REMIND,
                            true
                    )
                }
            }
            // In this substatus a zero or negative arrival time is shown as 1 minute.
            4006 -> {
                if (arriveTimeUse <= 0) {
                    arriveTimeUse = 1
                }
                if (OnServiceABHelper.isNewOnService()) {
                    val distanceText = if (isMeterDistance(distance)) {
                        "${max(distance, 1)}"
                    } else {
                        // This branch runs only for 1000 or more, so the max with 100 has no
                        // effect here. For example, 2340 becomes "2.3".
                        distanceFormat.format((max(distance, 100).toFloat() / 1000))
                    }
                    mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(
                            formatMapBubbleTextNg(distance, arriveTimeUse, distanceText),
                            null
                    )
                    msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                            msgBarTopText = if (isMeterDistance(distance)) {
                                context.getString(R.string.sctx_msg_bar_format_eda_inservice_meter_ng, distanceText)
                            } else {
                                context.getString(R.string.sctx_msg_bar_format_eda_inservice_ng, distanceText)
                            },
                            msgBarBottomText = context.getString(R.string.sctx_msg_bar_format_eta_ng, arriveTimeUse)
                    )
                } else {
                    // The old layout always uses kilometers. The max with 100 makes short
                    // distances read as 0.1, so 50 becomes "0.1".
                    val distanceText = distanceFormat.format(max(distance, 100).toFloat() / 1000)
                    // A non-null surchargeDesc replaces the computed text, and surchargeFee fills
                    // the second line.
                    mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(
                            priceBubbleData?.surchargeDesc
                                    ?: context.getString(R.string.sctx_map_bubble_inservice_format_text, distanceText, arriveTimeUse).highLight(isBold = true),
                            priceBubbleData?.surchargeFee
                    )
                    msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                            msgBarTopText = priceBubbleData?.surchargeDesc
                                    ?: context.getString(R.string.sctx_msg_bar_format_eda_inservice, distanceText).highLight(isBold = true),
                            msgBarBottomText = priceBubbleData?.surchargeFee
                                    ?: context.getString(R.string.sctx_msg_bar_format_eta, arriveTimeUse).highLight(isBold = true),
                            shouldRemoveRedColor = priceBubbleData?.surchargeFee.isNullOrBlank()
                    )
                }
            }
            else -> {
                // Ask the server to open the mystery box once the car is close enough
                val mysteryBox = mysteryBoxData
                // No request is sent if the box is already open or TimeUtil.isRerun(300L) reports
                // true. No request is sent either if this order was already marked in
                // mysteryBoxOrderId.
                if (mysteryBox != null && !mysteryBox.isOpenMysteryBox() && !TimeUtil.isRerun(300L)) {
                    if (!TextUtils.equals(mysteryBoxOrderId, CarOrderHelper.getCurrentOrder()?.oid)) {
                        // The trigger distance is 10 at a station start point, otherwise the box
                        // position, or 1 when that is null. With 1 the range 1 until 1 is empty,
                        // so no request is sent. With 10, a distance of 5 sends a request.
                        val triggerDistance = if (isStationStartPoint) 10 else mysteryBoxData?.position ?: 1
                        if (distance in 1 until triggerDistance) {
                            val requestParams = HashMap<String, Any>()
                            requestParams["order_id"] = CarOrderHelper.getOrderId()
                            KFInServiceApiRepository.pOpenMysteryBox(requestParams, MysteryBoxOpenListener(this))
                        }
                    }
                }

                val arriveMinute: Int
                // Shows one minute less only when the threshold is between 1 and the arrival time
                // and the arrival time is at least 2. For example, threshold 3 and arrival 5 give
                // 4, while threshold 0 or arrival 1 leave the value unchanged.
                if (etaThreshold in 1..arriveTimeUse && arriveTimeUse >= 2) {
                    arriveMinute = arriveTimeUse - 1
                } else {
                    arriveMinute = arriveTimeUse
                }
                // The displayed minutes are never below 1.
                val arriveTimeText = if (arriveMinute <= 0) 1 else arriveMinute

                // Meter distances are clamped to at least 1, so 0 shows as "1". Larger distances
                // use one decimal in kilometers, so 1500 shows as "1.5".
                val distanceText = if (isMeterDistance(distance)) {
                    max(distance, 1).toString()
                } else {
                    distanceFormat.format((max(distance, 100).toFloat() / 1000))
                }

                // The event is tracked only when at least one value is non-zero, and only once per
                // order id. The unit suffix follows the same meter test as the text.
                if (arriveTime != 0 || distance != 0) {
                    if (!TextUtils.equals(lastDistanceOrderId, CarOrderHelper.getCurrentOrder()?.oid)) {
                        val parameters = mapOf(
                                "order_id" to CarOrderHelper.getCurrentOrder()?.oid,
                                "distance" to distanceText + (if (isMeterDistance(distance)) "米" else "公里"),
                                "duration" to arriveTimeText.toString() + "分钟")
                        LorreTroOmegaHelper.trackEvent("kf_map_info_sw", parameters)
                        lastDistanceOrderId = CarOrderHelper.getCurrentOrder()?.oid
                    }
                }

                // Serial orders with extra text put that text on top in the old layout, with the
                // highlighted distance and time beneath it. The new layout ignores the extra text.
                if (order.isSerialOrder && !TextUtils.isEmpty(order.serialOrderExtra)) {
                    if (OnServiceABHelper.isNewOnService()) {
                        mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(
                                formatMapBubbleTextNg(distance, arriveTimeText, distanceText),
                                null
                        )
                        msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                                msgBarTopText = formatMsgBarEda(distance, distanceText),
                                msgBarBottomText = context.getString(R.string.sctx_msg_bar_format_eta_ng, arriveTimeText)
                        )
                    } else {
                        val action = formatMapBubbleText(distance, arriveTimeText, distanceText).highLight(isBold = true)

                        mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(
                                order.serialOrderExtra,
                                action
                        )
                        msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                                msgBarTopText = order.serialOrderExtra,
                                msgBarBottomText = action,
                                shouldRemoveRedColor = false
                        )
                    }

                } else {
                    if (OnServiceABHelper.isNewOnService()) {
                        mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(formatMapBubbleTextNg(distance, arriveTimeText, distanceText), null)

                    } else {
                        val text = formatMapBubbleText(distance, arriveTimeText, distanceText)
                        var highlightText = text.highLight(isBold = true)
                        // Within 1000, the numbers are enlarged to size 16. indexOf finds the
                        // distance and lastIndexOf finds the minutes. So when both are the same
                        // digits (distance 5, minute 5), they map to two separate spans, as long
                        // as the distance comes first in the string. If either number is not
                        // found, the text is left as it is.
                        if (distance <= 1000) {
                            val start = highlightText?.indexOf(distanceText) ?: -1
                            val end = highlightText?.lastIndexOf(arriveTimeText.toString()) ?: -1
                            if (start >= 0 && end >= 0) {
                                highlightText = HighlightUtil.highlight(highlightText, listOf(
                                        HighlightUtil.HighlightRange(start, start + distanceText.length, 16),
                                        HighlightUtil.HighlightRange(end, end + arriveTimeText.toString().length, 16)
                                ))
                            }
                        }
                        mapBubbleData = MapAndPriceViewModel.Companion.MapBubbleData(highlightText, null)
                    }
                    if (OnServiceABHelper.isNewOnService()) {
                        msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                                msgBarTopText = formatMsgBarEda(distance, distanceText),
                                msgBarBottomText = context.getString(R.string.sctx_msg_bar_format_eta_ng, arriveTimeText)
                        )
                    } else {
                        val edaText = if (isMeterDistance(distance)) {
                            context.getString(R.string.sctx_msg_bar_format_eda_meter, distanceText)
                        } else {
                            context.getString(R.string.sctx_msg_bar_format_eda, distanceText)
                        }
                        var msgBarTopText = edaText.highLight(isBold = true)
                        var msgBarBottomText = context.getString(R.string.sctx_msg_bar_format_eta, arriveTimeText).highLight(isBold = true)
                        var msgBarBgStatus = MapAndPriceViewModel.Companion.MsgBarBgStatus.NO_REMIND
                        // Within 1000, both numbers are enlarged and the background switches from
                        // NO_REMIND to WEAK_REMIND.
                        if (distance <= 1000) {
                            val start = msgBarTopText?.indexOf(distanceText) ?: -1
                            if (start >= 0) {
                                msgBarTopText = HighlightUtil.highlightWithSize(msgBarTopText, 16, start, start + distanceText.length)
                            }
                            val end = msgBarBottomText?.indexOf(arriveTimeText.toString()) ?: -1
                            if (end >= 0) {
                                msgBarBottomText = HighlightUtil.highlightWithSize(msgBarBottomText, 16, end, end + arriveTimeText.toString().length)
                            }
                            msgBarBgStatus = MapAndPriceViewModel.Companion.MsgBarBgStatus.WEAK_REMIND
                        }
                        msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                                msgBarTopText = msgBarTopText,
                                msgBarBottomText = msgBarBottomText,
                                msgBarBgStatus = msgBarBgStatus
                        )
                    }
                }
            }
        }
        // Every branch that reaches this point ends the late-control mode, so a later late-control
        // call builds a fresh manager.
        lateManager?.release()
        lateManager = null
        // The message bar is updated before the marker bubble, and both use the data built in the
        // chosen branch.
        mapAndPriceViewModel?.setMsgBarMapData(msgBarData)
        updateMapBubble(mapBubbleData)
    }

    /**
     * Opens the mystery box page on success; after three unsuccessful attempts
     * no further request is made for the current order.
     */
    private class MysteryBoxOpenListener(private val presenter: SctxForBDoorPresenter) :
            ResponseListener<KFServiceMysteryBoxResponse>() {
        /**
         * When the response reports the box open, the order is marked so that showEtaInfo stops
         * sending requests. The counter is reset, the box page opens in a transparent web view,
         * and two refresh events are published.
         */
        override fun onSuccess(msg: KFServiceMysteryBoxResponse?) {
            super.onSuccess(msg)
            if (msg?.data?.boxData?.isOpenMysteryBox() == true) {
                // The current order id is read when the response arrives, not when the request was
                // sent.
                mysteryBoxOrderId = CarOrderHelper.getCurrentOrder()?.oid
                mysteryBoxTriggerCount = 0
                KFWebViewUtils.openTransparentWeb(
                        presenter.context as? FragmentActivity,
                        msg.data?.boxData?.activityUrl
                )
                BaseEventPublisher.getPublisher().publish("event_onservice_refresh_emotion_comp")
                BaseEventPublisher.getPublisher().publish("event_refresh_mystery_box_comp")
            } else {
                // The counter is in the companion and is reset once the order is marked, so the
                // next order starts counting from zero.
                mysteryBoxTriggerCount++
                if (mysteryBoxTriggerCount >= 3) {
                    mysteryBoxOrderId = CarOrderHelper.getCurrentOrder()?.oid
                    mysteryBoxTriggerCount = 0
                }
            }
        }

        /**
         * A failure counts as one attempt. The third attempt marks the order and resets the
         * counter.
         */
        override fun onFail(msg: KFServiceMysteryBoxResponse?) {
            super.onFail(msg)
            mysteryBoxTriggerCount++
            if (mysteryBoxTriggerCount >= 3) {
                mysteryBoxOrderId = CarOrderHelper.getCurrentOrder()?.oid
                mysteryBoxTriggerCount = 0
            }
        }

        /**
         * An error is counted the same way as a failure.
         */
        override fun onError(msg: KFServiceMysteryBoxResponse?) {
            super.onError(msg)
            mysteryBoxTriggerCount++
            if (mysteryBoxTriggerCount >= 3) {
                mysteryBoxOrderId = CarOrderHelper.getCurrentOrder()?.oid
                mysteryBoxTriggerCount = 0
            }
        }
    }


}
