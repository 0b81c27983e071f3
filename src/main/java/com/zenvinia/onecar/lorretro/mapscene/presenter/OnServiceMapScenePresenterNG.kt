/*
 * Drives the in-trip map for the current car order. It turns the map scene's route, ETA and
 * distance callbacks into text for the car-marker bubble and the message bar, and it handles
 * late-control messages, route-request failures, switching between several routes, and changing
 * the pickup point. onInit builds the map scene and departure helper, registers the callbacks with
 * switch2OnTripScene, and subscribes to events and ViewModels. Many of those events only call
 * doBestView to refit the camera. A companion registry maps order ids to the presenter that opened
 * the departure-modify screen, and onPreDestroy unregisters it and releases the helpers.
 */
package com.zenvinia.onecar.lorretro.mapscene.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.didi.common.map.model.LatLng
import com.didi.common.map.model.Padding
import com.didi.map.sdk.proto.passenger.RouteDetail
import com.didi.map.sdk.sharetrack.callback.ISyncActionCallback
import com.didi.map.synctrip.departure.model.DepartureAddressResult
import com.didi.map.synctrip.sdk.routedata.IRouteSelectAnimationListener
import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback
import com.didi.map.synctrip.sdk.view.IReConfirmPriceCallback
import com.didi.map.synctrip.sdk.view.IRouteSelectView
import com.didi.sdk.messagecenter.MessageCenter
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IComponent
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.model.EtaDistance
import com.zenvinia.onecar.business.map.impl.KFOnServiceMapSceneImpl
import com.zenvinia.onecar.business.map.listener.IKFOnServiceMapScene
import com.zenvinia.onecar.business.map.model.BetterDepartureCardModel
import com.zenvinia.onecar.lorretro.bronzedoor.view.MapAndPriceBubbleViewNG
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.MapAndPriceViewModel
import com.zenvinia.onecar.lorretro.bronzedoor.viewmodel.OnServiceViewModel
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.BetterDepartureCardView
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.ModifyDepartureHelper
import com.zenvinia.onecar.lorretro.component.multiroute.OnServiceRouteSwitchManager
import com.zenvinia.onecar.lorretro.component.reset.model.MapOptimalStatusOptions
import com.zenvinia.onecar.lorretro.component.sctx.infowindow.manager.LateManager
import com.zenvinia.onecar.lorretro.mapscene.BaseMapScenePresenter
import com.zenvinia.onecar.lorretro.mapscene.MapSceneView
import com.zenvinia.onecar.lorretro.mapscene.manager.KFEtaStoreHelper
import com.zenvinia.onecar.lorretro.mapscene.manager.KFMapEtaForgeHelper
import com.zenvinia.onecar.lorretro.mapscene.manager.MapMultiRouteConfirmHelper
import com.zenvinia.onecar.lorretro.mapscene.manager.MysteryBoxHelper
import com.zenvinia.onecar.lorretro.mapscene.manager.OnServiceDepartureHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.template.onserviceng.OnServiceFragmentNG
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.message.Unify
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.util.KotlinUtils
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.sdk.poibase.model.RpcPoi
import java.lang.ref.WeakReference
import java.text.DecimalFormat

/**
 *应用内行程页
 */
open class OnServiceMapScenePresenterNG(compParams: ComponentParams, presenterGroup: PresenterGroup<*>)
    : BaseMapScenePresenter(compParams.activity) {

    val TAG = "OnServiceMapScenePresenterNG"
    /**
     * Compared only in onActivityResult; the departure-modify screen is launched with
     * resolveCode(requestCode), not this raw value.
     */
    private val requestCode = 11

    /**
     * Created only while a late-control window is active; updateMapInfo releases it and sets it to
     * null on every path that does not hand control back to late control.
     */
    private var lateManager: LateManager? = null
    // 统一气泡View
    private var bubbleView: MapAndPriceBubbleViewNG? = null

    var mapScene: IKFOnServiceMapScene? = null

    private var mapBubbleData: MapAndPriceViewModel.Companion.MapBubbleData? = null
    private var priceBubbleData: MapAndPriceViewModel.Companion.PriceBubbleData? = null
    /**
     * Map padding used for camera fitting: 20dp left and right, 40dp top, and the panel's default
     * height at the bottom. doBestView changes only the bottom value, and the new value stays for
     * later calls.
     */
    internal val padding = Padding(
        KotlinUtils.getDp(20),
        KotlinUtils.getDp(40),
        KotlinUtils.getDp(20),
        OnServiceFragmentNG.ON_SERVICE_PANEL_DEF_HEIGHT
    )

    /**
     * Set by onRouteRequestFailedChange and cleared by onRouteRequestSuccessChange; while true,
     * onRouteInfoChange drops every ETA and distance update so that the failure message stays on
     * screen.
     */
    private var isRouteRequestFailed = false
    internal var viewModel: MapAndPriceViewModel? = null

    private var betterCardComponent: IComponent<*, *>? = null

    val compParams: ComponentParams = compParams
    val presenterGroup: PresenterGroup<*> = presenterGroup

    /**
     * These three function values come from presenterGroup through property delegation; when one
     * resolves to null, the ?.invoke calls that use it do nothing.
     */
    private val addExtraView: ((View, ViewGroup.LayoutParams) -> Unit)? by presenterGroup
    private val removeExtraView: ((View) -> Unit)? by presenterGroup
    private val requestTravelInfo: ((Any?) -> Unit)? by presenterGroup

    internal var modifyDepartureHelper: ModifyDepartureHelper? = null
    internal var departureHelper: OnServiceDepartureHelper? = null
    private var multiRouteConfirmHelper: MapMultiRouteConfirmHelper? = null
    /**
     * Order id this presenter is registered under in the companion registry while the
     * departure-modify screen is open; it is cleared in onActivityResult, in onPreDestroy and
     * before each new registration.
     */
    private var pendingOrderId: String? = null

    // 盲盒
    internal val boxManager by lazy { MysteryBoxHelper() }

    /**
     * Lazily built; updateMapInfo passes the raw distance and ETA through it, and the returned ETA
     * is what the pickup texts display.
     */
    private val etaForgeHelper by lazy {
        KFMapEtaForgeHelper()
    }
    /**
     * Last status handled by updateOrderDetail, used to skip repeated events that carry the same
     * status.
     */
    private var lastStatus: Int? = null


    /**
     * Formats kilometres with at most one decimal and no trailing zero: 1500 m gives "1.5" and
     * 12000 m gives "12".
     */
    val decimalFormat = DecimalFormat("0.#")

    /**
     * Registered with presenterGroup under "setPadding" in onInit, so other presenters can pass in
     * a bottom inset; a null padding becomes 0, which keeps the current bottom padding.
     */
    fun setPadding(padding: MapOptimalStatusOptions.Padding?) {
        doBestView(padding?.bottom ?: 0)
    }

    /**
     * Runs once per distinct non-null status. For example, statuses 4001, 4001, 4002 trigger a
     * refresh only for the first 4001 and for 4002.
     */
    fun updateOrderDetail(status: Int?, orderId: String?) {
        if (status == null || status == lastStatus) {
            return
        }
        lastStatus = status
        // Asks for a fresh order detail and then invokes the group's travel-info request with
        // null; each call does nothing if the group does not provide it.
        LorreTroRequest.getOrderDetail(context, orderId, null)
        requestTravelInfo?.invoke(null)
    }

    /**
     * Passing null re-renders the bubble from the stored data without changing it. Passing data
     * equal (==) to what is stored returns early, so repeated identical ETA updates do not touch
     * the view.
     */
    internal fun showMapBubble(data: MapAndPriceViewModel.Companion.MapBubbleData?) {
        if (data != null && mapBubbleData == data) {
            return
        }
        if (data != null) {
            mapBubbleData = data
        }
        showCarMakerBubbleView(priceBubbleData, mapBubbleData)
    }

    /**
     * When the page becomes active again, cached bubble data is dropped so that the next update
     * re-renders. The departure helper is reset, and the callbacks are registered again with the
     * map scene.
     */
    override fun didBecomeActive() {
        super.didBecomeActive()
        mapBubbleData = null
        priceBubbleData  = null
        departureHelper?.resetDataForPageBack()
        // Runs only when departureHelper exists, because its departureCallback is one of the four
        // callbacks the scene needs.
        departureHelper?.also {
            mapScene?.switch2OnTripScene(
                routeInfoChangeCallback,
                it.departureCallback,
                syncActionCallback,
                syncTripStageChangeCallback
            )
        }
        doBestView(0)
    }

    /**
     * A positive bottomPadding replaces the bottom inset with that value plus 10dp; zero or a
     * negative value keeps the previous inset. For example, doBestView(300) sets bottom to 300 +
     * 10dp, and a later doBestView(0) refits with that same inset.
     */
    fun doBestView(bottomPadding: Int) {
        padding.bottom = if (bottomPadding > 0) bottomPadding + KotlinUtils.getDp(10) else padding.bottom
        mapScene?.doBestView(padding)
    }

    /**
     * Builds a LateManager only if none exists, so later calls made while one is alive ignore the
     * new data. The first callback pushes the late text into the message bar and the map bubble.
     * The second publishes "event_update_message_banner".
     */
    fun handleLateControl(data: DTSDKOrderDetail.LateControlData) {
        //控超逻辑
        if(lateManager == null) {
            lateManager = LateManager().apply {
                setLateManageData(
                    context!!,
                    data,
                    { mapData, status ->
                        viewModel?.setMsgBarMapData(MapAndPriceViewModel.Companion.MsgBarMapData(mapData.topText, null, false, status, mapData.showRightIcon))
                        showMapBubble(mapData)
                    },
                    { publishEvent("event_update_message_banner") }
                )
            }
        }
    }

    /**
     * Reads the status from orderState when present, otherwise from the order's status, and does
     * nothing unless it equals 4. Within that state, the sub-status picks one of three text
     * builders. The result goes to the message bar through viewModel and to the map bubble through
     * showMapBubble.
     */
    internal fun updateMapInfo(eta: Int, eda: Int) {
        val order = CarOrderHelper.getCurrentOrder() ?: return
        var orderStatus = order.status
        if (order.orderState != null) {
            orderStatus = order.orderState.status
        }
        if (orderStatus != 4) {
            return
        }
        // Stored before the sub-status branch, so the raw ETA is kept even when control passes to
        // late handling below.
        KFEtaStoreHelper.currentEta = eta

        var subStatus = order.substatus
        if (order.orderState != null) {
            subStatus = order.orderState.subStatus
        }
        val mapData: MapAndPriceViewModel.Companion.MapBubbleData
        val msgBarData: MapAndPriceViewModel.Companion.MsgBarMapData
        // The sub-status, like the status, prefers orderState over the order's own field; every
        // branch must assign both mapData and msgBarData.
        when (subStatus) {
            4003, 4004 -> {
                val lateControlData = order.lateControlData
                // Late control applies only when both currentTime and passengerLateTime are
                // positive. In that case this method returns early and leaves lateManager alive,
                // so its own callbacks keep driving the bubble.
                if ((lateControlData?.currentTime ?: 0L) > 0 &&
                    (lateControlData?.passengerLateTime ?: 0L) > 0 ) {
                    handleLateControl(lateControlData!!)
                    return
                }
                val mapBubbleText = ConstantKit.asString(R.string.sctx_info_window_driver_arrive)
                mapData = MapAndPriceViewModel.Companion.MapBubbleData(mapBubbleText, null)

                val msgBarBubbleText = ConstantKit.asString(R.string.sctx_info_window_driver_arrive)
                msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                    msgBarBubbleText,
                    null,
                    false,
                    MapAndPriceViewModel.Companion.MsgBarBgStatus.WEAK_REMIND
                )
            }
            // An ETA of zero or below is shown as 1; for example, eta = 0 displays as 1 minute.
            4006 -> {
                var tempEta = eta
                if (tempEta <= 0) tempEta = 1
                val pair = getPairDataForTrip(eda, tempEta, priceBubbleData)
                mapData = pair.first
                msgBarData = pair.second
            }

            else -> {
                // In every other sub-status, the mystery-box helper receives the raw distance
                // before the displayed ETA is derived through etaForgeHelper and clamped to at
                // least 1.
                boxManager.triggerMysteryBox(context, eda)
                var tempEta = etaForgeHelper.getEtaForgeData(eda, eta)
                if (tempEta <= 0) tempEta = 1

                // Under 1000 m the value is shown in metres and is at least 1 (eda = 0 shows "1");
                // otherwise it is shown in kilometres, so eda = 1000 shows "1".
                val formatEda = if (isShowEdaMeter(eda)) {
                    Math.max(eda, 1).toString()
                } else {
                    decimalFormat.format(eda.toFloat() / 1000)
                }
                //埋点
                if (eta != 0 || eda != 0) {
                    // lastOrderId lives in the companion object, so this tracking event fires once
                    // per order id across all presenter instances. It is skipped while both eta
                    // and eda are 0.
                    if (!TextUtils.equals(lastOrderId, CarOrderHelper.getCurrentOrder()?.oid)) {
                        val unit = if (isShowEdaMeter(eda)) "米" else "公里"
                        LorreTroOmegaHelper.trackEvent("kf_map_info_sw", mapOf(
                            "order_id" to CarOrderHelper.getCurrentOrder()?.oid,
                            "distance" to "$formatEda$unit",
                            "duration" to "${tempEta}分钟"
                        ))
                        lastOrderId = CarOrderHelper.getCurrentOrder()?.oid
                    }
                }

                // A serial order with non-empty extra data goes through getPairDataForPickUp;
                // every other order uses the two separate builders.
                if (order.isSerialOrder && !TextUtils.isEmpty(order.serialOrderExtra)) {
                    val pair = getPairDataForPickUp(eda, formatEda, tempEta, order)
                    mapData = pair.first
                    msgBarData = pair.second
                } else {
                    mapData = getMapDataForPickUp(eda, formatEda, tempEta)
                    msgBarData = getMsgBarMapDataForPickUp(eda, formatEda, tempEta)
                }
            }
        }
        // Reaching this point means late handling does not apply, so any earlier LateManager is
        // released and dropped.
        lateManager?.release()
        lateManager = null
        viewModel?.setMsgBarMapData(msgBarData)
        showMapBubble(mapData)
    }

    /**
     * The bubble text picks the metre or kilometre resource from the raw eda, while edaStr is the
     * already formatted number placed in that text.
     */
    open fun getMapDataForPickUp(eda: Int, edaStr: String, etaValue: Int): MapAndPriceViewModel.Companion.MapBubbleData {
        val mapBubbleText = formatEdaBubbleText(eda, etaValue, edaStr)
        return MapAndPriceViewModel.Companion.MapBubbleData(mapBubbleText, null)
    }

    /**
     * context!! throws if the presenter has no context; the lower line always shows the ETA in
     * minutes.
     */
    open fun getMsgBarMapDataForPickUp(eda: Int, edaStr: String, etaValue: Int): MapAndPriceViewModel.Companion.MsgBarMapData {
        val msgBarTopText = formatEdaMsgBar(eda, edaStr)
        val msgBarBottomText = context!!.getString(R.string.sctx_msg_bar_format_eta_ng, etaValue)
        return MapAndPriceViewModel.Companion.MsgBarMapData(
            msgBarTopText,
            msgBarBottomText
        )
    }

    /**
     * The base version builds the same bubble and message-bar texts that getMapDataForPickUp and
     * getMsgBarMapDataForPickUp produce, returned together as one pair.
     */
    open fun getPairDataForPickUp(eda: Int, edaStr: String, etaValue: Int, carOrder: CarOrder): Pair<MapAndPriceViewModel.Companion.MapBubbleData, MapAndPriceViewModel.Companion.MsgBarMapData> {
        val mapBubbleText = formatEdaBubbleText(eda, etaValue, edaStr)
        val msgBarTopText = formatEdaMsgBar(eda, edaStr)

        val msgBarBottomText = context!!.getString(R.string.sctx_msg_bar_format_eta_ng, etaValue)

        return Pair(
            MapAndPriceViewModel.Companion.MapBubbleData(mapBubbleText, null),
            MapAndPriceViewModel.Companion.MsgBarMapData(
                msgBarTopText,
                msgBarBottomText
            )
        )
    }

    /**
     * Formats the distance with the same metre and kilometre rule as the pickup branch, but uses
     * the in-service resources for the message bar's upper line.
     */
    open fun getPairDataForTrip(
        eda: Int,
        etaValue: Int,
        mBubblePriceData: MapAndPriceViewModel.Companion.PriceBubbleData?
    ): Pair<MapAndPriceViewModel.Companion.MapBubbleData, MapAndPriceViewModel.Companion.MsgBarMapData> {
        val formatEda = if (isShowEdaMeter(eda)) {
            Math.max(eda, 1).toString()
        } else {
            decimalFormat.format(eda.toFloat() / 1000)
        }

        val bubbleText = formatEdaBubbleText(eda, etaValue, formatEda)

        val mapData = MapAndPriceViewModel.Companion.MapBubbleData(bubbleText, null)

        val msgBarTopText = if (isShowEdaMeter(eda)) {
            context!!.getString(R.string.sctx_msg_bar_format_eda_inservice_meter_ng, formatEda)
        } else {
            context!!.getString(R.string.sctx_msg_bar_format_eda_inservice_ng, formatEda)
        }

        val msgBarBottomText = context!!.getString(R.string.sctx_msg_bar_format_eta_ng, etaValue)

        val msgBarData =
            MapAndPriceViewModel.Companion.MsgBarMapData(msgBarTopText, msgBarBottomText)
        return Pair(mapData, msgBarData)
    }

    /**
     * The unit is chosen from the raw eda and not from the formatted string, so 999 uses the metre
     * resource and 1000 uses the kilometre resource.
     */
    private fun formatEdaBubbleText(eda: Int, eta: Int, formatEda: String): String {
        return if (isShowEdaMeter(eda)) {
            context!!.getString(R.string.sctx_map_bubble_format_text_meter_ng, formatEda, eta)
        } else {
            context!!.getString(R.string.sctx_map_bubble_format_text_ng, formatEda, eta)
        }
    }

    private fun formatEdaMsgBar(eda: Int, formatEda: String): String {
        return if (isShowEdaMeter(eda)) {
            context!!.getString(R.string.sctx_msg_bar_format_eda_meter_ng, formatEda)
        } else {
            context!!.getString(R.string.sctx_msg_bar_format_eda_ng, formatEda)
        }
    }

    /**
     * Threshold for metre display, open so subclasses can change it; it is also used by every
     * formatter in this class.
     */
    open fun isShowEdaMeter(eda: Int): Boolean {
        return eda < 1000
    }

    /**
     * If the order changed since the request, the callback is cancelled. If the POI has no base
     * info, the callback is submitted with empty ids. Otherwise the departure data goes through
     * checkBlockAndShowDialog, which submits the POI id on confirm and cancels on dismiss.
     */
    internal fun handlePriceConfirmCard(activity: Activity, newPoi: RpcPoi, callback: IPickupPriceConfirmCallback, orderId: String) {
        val isOnServiceOrder = CarOrderHelper.getOrderId() == orderId
        if (!isOnServiceOrder) {
            LogUtil.logDebugRemote("$TAG price confirm callback order changed")
            callback.onCancel()
            return
        }

        val baseInfo = newPoi.base_info
        if (baseInfo == null) {
            LogUtil.logDebugRemote("$TAG price confirm callback poi info is null")
            callback.onSubmit("", "")
            return
        }
        // Departure parameters for the modify request; an empty address, or the literal text
        // "null", falls back to the display name.
        val toAddress = baseInfo.run {
            mapOf<String, Any>(
                "flat" to lat,
                "flng" to lng,
                "fromName" to displayname,
                "fromAddress" to if (address.isNullOrEmpty() || address == "null") displayname else address,
                "from_poi_id" to poi_id,
                "choose_f_srctag" to srctag,
                "choose_f_searchid" to searchId,
                "order_id" to orderId,
                "business_id" to CarOrderHelper.getBusinessId()
            )
        }
        // The helper is created lazily and then reused by onActivityResult and released in
        // onPreDestroy.
        if (modifyDepartureHelper == null) {
            modifyDepartureHelper = ModifyDepartureHelper(context!!, getUiScope())
        }

        modifyDepartureHelper?.checkBlockAndShowDialog(
            toAddress,
            2,
            { callback.onSubmit(baseInfo.poi_id ?: "", "") },
            { callback.onCancel() },
            activity as? FragmentActivity
        ) ?: callback.onSubmit(baseInfo.poi_id ?: "", "")
    }

    /**
     * Adds the card across the full width with its content height and 5dp margins at the start and
     * end, through the group-provided addExtraView.
     */
    open fun notifyAddBetterCard(view: View) {
        addExtraView?.invoke(
            view,
            ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginStart = KotlinUtils.getDp(5)
                marginEnd = KotlinUtils.getDp(5)
            }
        )
    }

    open fun notifyRemoveBetterCard(view: View) {
        removeExtraView?.invoke(view)
    }

    /**
     * Hands the map scene's action-distance, position and view hooks straight to the mystery-box
     * helper.
     */
    val syncActionCallback: ISyncActionCallback = object : ISyncActionCallback {
        override fun getActionDistance(): Int {
            return boxManager.actionDistance
        }

        override fun notifyActionPosition(latLng: LatLng?, isOrderStartPoint: Boolean) {
            boxManager.notifyActionPosition(latLng, isOrderStartPoint)
        }

        override fun notifyActionView(iSyncActionView: ISyncActionCallback.ISyncActionView) {
            boxManager.setActionCallback(iSyncActionView)
        }
    }

    private val routeInfoChangeCallback = object : IKFOnServiceMapScene.IKFSyncTripInfoChangeCallback {
        /**
         * 拥挤度和偏离监听
         */
        override fun onCrowdDeviationChanged(crowdDeviation: Int, routeDeviation: Int) {
            viewModel?.updateCrowdDeviation(crowdDeviation, routeDeviation)
        }

        // Updates arriving while a route request has failed, or with a missing value, are only
        // logged. Otherwise the bubble and message bar are refreshed, and an EtaDistance event is
        // published for other components.
        override fun onRouteInfoChange(eta: Int?, eda: Int?) {
            if (eta == null || eda == null || isRouteRequestFailed) {
                LogUtil.logDebugRemote("$TAG eta or eda null or isRouteRequestFailed:$isRouteRequestFailed")
                return
            }
            updateMapInfo(eta, eda)
            publishEvent("event_onservice_eta_distance", EtaDistance().also {
                it.eta = eta
                it.distance = eda
            })
        }

        override fun onRouteRequestFailedChange(code: Int?, message: String?) {
            val order = CarOrderHelper.getCurrentOrder()
            val subStatus =  order?.orderState?.subStatus ?: order?.substatus

            // Takes effect only for code 300021 with a non-empty message while the sub-status is
            // 4001 or 4002. The server message then replaces both texts, and further route-info
            // updates are blocked.
            if (!TextUtils.isEmpty(message) && code != null && code == 300021
                && (subStatus == 4001
                        || subStatus == 4002)
            ) {
                isRouteRequestFailed = true

                val mapData = MapAndPriceViewModel.Companion.MapBubbleData(message, null)
                val msgBarData = MapAndPriceViewModel.Companion.MsgBarMapData(
                    message,
                    null,
                    false,
                    MapAndPriceViewModel.Companion.MsgBarBgStatus.NO_REMIND
                )
                viewModel?.setMsgBarMapData(msgBarData)
                showMapBubble(mapData)
            }
        }

        // Any successful route response clears the failure flag, so the next onRouteInfoChange
        // updates the texts again.
        override fun onRouteRequestSuccessChange(routeIds: List<Long>?) {
            isRouteRequestFailed = false
        }
    }

    private val syncTripStageChangeCallback = object : IKFOnServiceMapScene.IKFSyncTripStageChangeCallback {
        override fun notifyCurrentOneRouteStage() {
            LogUtil.logDebugRemote("$TAG SelectRoute notifyOneRouteStage")
            ConstantKit.showToast("当前已是最优路线")
        }

        override fun onGetSelectRouteView(selectView: IRouteSelectView?) {
            LogUtil.logDebugRemote("$TAG onGetSelectRouteView isNull= ${selectView == null}")
            OnServiceRouteSwitchManager.setRouteSwitchView(selectView)
        }

        override fun onSelectRouteAnimationChanged(expanded: Boolean, from: Int, to: Int) {
            LogUtil.logDebugRemote("$TAG onSelectRouteAnimationChanged: isExpanded=$expanded, $from, $to")
        }

        // Hiding the route-switch view also releases any open price re-confirmation from
        // multiRouteConfirmHelper.
        override fun onSelectRouteAnimationScaled(visible: Boolean, listener: IRouteSelectAnimationListener?) {
            OnServiceRouteSwitchManager.setRouteSwitchViewVisible(visible)
            if (!visible) {
                multiRouteConfirmHelper?.onRelease()
            }
        }

        override fun getRouteSelectViewAnimationDuration(): Long {
            return 200L
        }

        override fun isSupportRouteSwitchPanel(): Boolean {
            return true
        }

        // Sends the route ids and route labels as comma-joined strings, using "" for a null list
        // or a null field. For routes 1 and 2, route_list is "1,2".
        override fun showReConfirmPriceCard(
            routeId: Long,
            routeList: MutableList<RouteDetail>?,
            callback: IReConfirmPriceCallback?
        ) {
            if (multiRouteConfirmHelper == null) {
                multiRouteConfirmHelper = MapMultiRouteConfirmHelper()
            }
            val confirmMap = mapOf(
                "route_list" to (routeList?.joinToString(",") { "${it?.routeId ?: ""}" } ?: ""),
                "route_tag_list" to (routeList?.joinToString(",") { "${it?.routeLabel ?: ""}" } ?: "")
            )
            multiRouteConfirmHelper?.requestEstimateNew(context!!, routeId, confirmMap,
                OnServiceMapScenePresenterNGSyncTripStageChangeCallback1ShowReConfirmPriceCard1(callback))
        }
    }

    /**
     * Any result for this request code ends the registration for the order, whatever the result
     * code. Only RESULT_OK with a departure result in the extras goes on to request the
     * modification.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            pendingOrderId?.also { key ->
                unregisterPriceConfirmPresenter(key, this)
            }
            pendingOrderId = null
        }
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val result = data?.getSerializableExtra("ExtrasyncDepartureAddress") as? DepartureAddressResult
            // A missing result, POI or base info ends here quietly, after the registry has already
            // been cleaned up.
            val baseInfo = result?.poi?.base_info ?: return
            val orderId = CarOrderHelper.getOrderId()
            val toAddress = baseInfo.run {
                mapOf<String, Any>(
                    "flat" to lat,
                    "flng" to lng,
                    "fromName" to displayname,
                    "fromAddress" to if (address.isNullOrEmpty() || address == "null") displayname else address,
                    "from_poi_id" to poi_id,
                    "choose_f_srctag" to srctag,
                    "choose_f_searchid" to searchId,
                    "order_id" to orderId,
                    "business_id" to CarOrderHelper.getBusinessId()
                )
            }
            if (modifyDepartureHelper == null) {
                modifyDepartureHelper = ModifyDepartureHelper(context!!, getUiScope())
            }
            // On success the map scene is told the departure changed, and the camera refits with
            // the current padding.
            modifyDepartureHelper?.requestModifyDeparture(orderId!!, toAddress) {
                mapScene?.updateSyncTripProperty("modifyDepartureSuccess")
                doBestView(0)
            }
        }
    }

    /**
     * The order matters here: mapScene must exist before the departure helper, which receives it.
     * switch2OnTripScene needs the helper's departureCallback. Subscriptions use autoRelease, and
     * the ViewModel observers are bound to the fragment's lifecycle.
     */
    override fun onInit(arguments: Bundle?) {
        mapScene = KFOnServiceMapSceneImpl(context!!, compParams.fragment)
        departureHelper = OnServiceDepartureHelper(context!!,
            mapScene,
            object : OnServiceDepartureHelper.IModifyDepartureCallback {
                override fun onClickToModify(enable: Boolean, toast: String?) {
                    // While a modification is still in progress, the user only gets a toast and no
                    // new screen is opened.
                    if (modifyDepartureHelper?.isModifying == true) {
                        ConstantKit.showToast(ConstantKit.asString(R.string.kf_map_modify_departure_toast))
                        return
                    }
                    if (enable) {
                        val hostRequestCode = resolveCode(requestCode)
                        mapScene?.also {
                            // Any earlier registration is dropped first, so this presenter is
                            // registered under one order id at a time. An empty order id is not
                            // registered, but the screen is still launched.
                            pendingOrderId?.also { key ->
                                unregisterPriceConfirmPresenter(key, this@OnServiceMapScenePresenterNG)
                            }
                            pendingOrderId = null
                            val orderId = CarOrderHelper.getOrderId()
                            if (orderId.isNotEmpty()) {
                                pendingOrderId = orderId
                                registerPriceConfirmPresenter(orderId, this@OnServiceMapScenePresenterNG)
                            }
                            it.startDepartureModifyActivity(
                                hostRequestCode,
                                PriceConfirmCallbackImpl(orderId)
                            )
                        }
                    } else {
                        // A server toast is shown only when it is non-empty and not the literal
                        // text "null".
                        val toastMsg = toast?.takeIf { it.isNotEmpty() && it != "null" }
                        if (toastMsg != null) {
                            ConstantKit.showToast(toastMsg)
                        }
                    }
                }

                // The first model creates the card component, adds its view and marks the new
                // point on the map. Later models only rebind the existing card view.
                override fun onCreateBetterCard(betterCardModel: BetterDepartureCardModel) {
                    LogUtil.logDebugRemote("$TAG createBetterCard ${betterCardComponent == null}")
                    if (betterCardComponent == null) {
                        // 新建“更优接驾点提醒”组件
                        betterCardComponent = (view as MapSceneView).newBetterCardComponent(betterCardModel, isOldVersion())
                        (betterCardComponent?.getView()?.getView())?.also {
                            notifyAddBetterCard(it)
                        }
                        mapScene?.showNewBetterDeparturePoint()
                    } else {
                        (betterCardComponent?.getView() as? BetterDepartureCardView)?.bindViewData(betterCardModel)
                    }
                }

                // Only the view is removed; betterCardComponent is kept, so the next
                // onCreateBetterCard call takes the rebind path.
                override fun onRemoveBetterCard() {
                    betterCardComponent?.getView()?.getView()?.also {
                        notifyRemoveBetterCard(it)
                    }
                }
            }
        )
        departureHelper?.also {
            mapScene?.switch2OnTripScene(
                routeInfoChangeCallback,
                it.departureCallback,
                syncActionCallback,
                syncTripStageChangeCallback
            )
        }

        // The location marker is shown only while the sub-status is below 4006. A missing order or
        // sub-status counts as 0, so the marker is shown.
        val order = CarOrderHelper.getCurrentOrder()
        val subStatus = order?.orderState?.subStatus ?: order?.subStatus ?: 0
        val isOnTrip = subStatus < 4006
        mapScene?.showOrHideLocationMarker(isOnTrip)
        // The status taken from orderState is preferred over substatus, and updateOrderDetail
        // drops repeats of the same status.
        subscribeEvent("order_detail_update") { _: String?, _: Any? ->
            val currentOrder = CarOrderHelper.getCurrentOrder()
            updateOrderDetail(
                currentOrder?.orderState?.subStatus ?: currentOrder?.substatus,
                currentOrder?.oid
            )
        }.autoRelease()
        subscribeEvent("event_onservice_passenger_onservice") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_serial_order_finish") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_change_car_success") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_onservice_driver_arrive") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_onservice_sctx_zoom") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_onservice_modify_dest_success") { _: String?, _: Any? ->
            departureHelper?.resetDataForPageBack()
        }.autoRelease()
        subscribeEvent("event_serial_order_update") { _: String?, _: Any? ->
            departureHelper?.resetDataForPageBack()
        }.autoRelease()
        subscribeEvent("event_onservice_modify_dest_start_poi") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_onservice_modify_dest_start_poi_with_way_point") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_order_status_update") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        subscribeEvent("event_onservice_modify_departure_success") { _: String?, _: Any? ->
            mapScene?.updateSyncTripProperty("modifyDepartureSuccess")
        }.autoRelease()
        subscribeEvent("event_onservice_better_card_close") { _: String?, _: Any? ->
            betterCardComponent?.getView()?.getView()?.also {
                notifyRemoveBetterCard(it)
            }
        }.autoRelease()
        subscribeEvent("event_onservice_substatus_changed") { _: String?, _: Any? ->
            val currentOrder = CarOrderHelper.getCurrentOrder()
            val currentSubStatus = currentOrder?.orderState?.subStatus ?: currentOrder?.subStatus ?: 0
            mapScene?.showOrHideLocationMarker(currentSubStatus < 4006)
        }.autoRelease()
        subscribeEvent("event_onservice_start_walk_page") { _: String?, _: Any? ->
            doBestView(0)
        }.autoRelease()
        // The event payload is cast to bubble data; a null payload re-renders the bubble that is
        // already stored.
        subscribeEvent("event_mystery_box_map_data") { _: String?, data: Any? ->
            showMapBubble(data as MapAndPriceViewModel.Companion.MapBubbleData?)
        }.autoRelease()
        // Runs the same reset as returning to the page and then resets the departure helper again.
        subscribeEvent("event_modify_start_departure") { _: String?, _: Any? ->
            didBecomeActive()
            departureHelper?.resetDataForPageBack()
        }.autoRelease()
        MessageCenter.with(this)
            .subscribe(Unify.KFStopoverArrivedNotification::class.java)
            .handler { doBestView(0) }

        // Exposes setPadding to other presenters in the group; onPreDestroy removes it.
        presenterGroup.registerMethod("setPadding", SetPaddingReference(this), "OnServiceMapScenePresenterNG")

        compParams.fragment?.also { fragment ->
            val model = ViewModelProvider(fragment).get(MapAndPriceViewModel::class.java)
            // Every price-bubble change is stored and triggers a re-render of the car-marker
            // bubble.
            model.mPriceBubbleData.observe(fragment) {
                priceBubbleData = it

                showCarMakerBubbleView(priceBubbleData, mapBubbleData)
            }
            viewModel = model
            val orderViewModel = ViewModelProvider(fragment).get(OnServiceViewModel::class.java)
            // Any change to the map resource data refits the camera with the current padding.
            orderViewModel.mMapResourceData.observe(fragment) {
                doBestView(0)
            }
        }
    }

    /**
     * Unregisters from the registry, releases the helpers and forces the modify and AR navigation
     * screens closed. Setting mapScene to null afterwards makes the callbacks that are still
     * arriving skip their map calls.
     */
    override fun onPreDestroy() {
        pendingOrderId?.also { key ->
            unregisterPriceConfirmPresenter(key, this@OnServiceMapScenePresenterNG)
        }
        pendingOrderId = null
        lateManager?.release()
        modifyDepartureHelper?.release()

        mapScene?.forceDestroyModifyActivity()
        mapScene?.forceDestroyARNav()

        multiRouteConfirmHelper?.onRelease()

        modifyDepartureHelper = null
        departureHelper = null
        mapScene = null
        presenterGroup.removeMethod("setPadding")
    }

    /**
     * The bubble view is created once and reused. Its text and icon come from the stored
     * mapBubbleData field through "this.", and the view is then attached to the car marker.
     */
    open fun showCarMakerBubbleView(
        priceBubbleData: MapAndPriceViewModel.Companion.PriceBubbleData?,
        mapBubbleData: MapAndPriceViewModel.Companion.MapBubbleData?
    ) {
        if (bubbleView == null) {
            bubbleView =
                MapAndPriceBubbleViewNG(
                    context!!
                )
        }

        bubbleView?.also {

            it.setMapInfo(
                this.mapBubbleData?.topText,
                this.mapBubbleData?.showRightIcon
            )

            mapScene?.setCarMakerBubbleView(it, null)
        }
    }

    /**
     * Passed to newBetterCardComponent; subclasses override it to return true.
     */
    open fun isOldVersion(): Boolean {
        return false
    }

    companion object {
        /**
         * Shared by all instances, so the tracking event in updateMapInfo is sent once per order
         * id per process.
         */
        private var lastOrderId: String? = ""

        // 按订单号弱引用持有发起修改上车点的 presenter
        private val priceConfirmPresenterRefs =
            LinkedHashMap<String, WeakReference<OnServiceMapScenePresenterNG>>()

        /**
         * Synchronized on the companion. Cleared references are pruned first, and a new
         * registration replaces any earlier presenter registered for the same order.
         */
        @Synchronized
        private fun registerPriceConfirmPresenter(orderId: String, presenter: OnServiceMapScenePresenterNG) {
            priceConfirmPresenterRefs.entries.removeAll { it.value.get() == null }
            priceConfirmPresenterRefs[orderId] = WeakReference(presenter)
        }

        @Synchronized
        private fun unregisterPriceConfirmPresenter(orderId: String, presenter: OnServiceMapScenePresenterNG) {
            // Removes the entry only when it still points to this exact presenter, so an older
            // presenter cannot drop a newer one's registration.
            if (priceConfirmPresenterRefs[orderId]?.get() === presenter) {
                priceConfirmPresenterRefs.remove(orderId)
            }
        }

        /**
         * A reference that has been cleared is removed while being looked up, and null is returned
         * for it.
         */
        @Synchronized
        internal fun findPriceConfirmPresenter(orderId: String): OnServiceMapScenePresenterNG? {
            val presenter = priceConfirmPresenterRefs[orderId]?.get()
            if (presenter == null) {
                priceConfirmPresenterRefs.remove(orderId)
            }
            return presenter
        }
    }

}
