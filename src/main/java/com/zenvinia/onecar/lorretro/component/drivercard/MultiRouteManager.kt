/*
 * Runs the multi-route chooser for the current car order. onCheck2ChooseRoute is the entry point.
 * It builds chooser parameters from the current order and login data, asks the chooser
 * synchronously whether the entrance may be shown, and then shows the choose-route page or a
 * toast. If the synchronous answer is null, the later async answer is handled instead. When a
 * check first succeeds while not subscribed, it registers for reassign events, availability pushes
 * and order state changes. release() drops these on ON_DESTROY or when the stage code becomes -1.
 * Route price estimates are fetched when the chooser asks and are returned through the real-time
 * getter it supplied.
 */
package com.zenvinia.onecar.lorretro.component.drivercard

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.didi.one.login.CoreLoginFacade
import com.didi.sdk.psgroutechooser.ChooseRouteParams
import com.didi.sdk.psgroutechooser.RouteChooserEntry
import com.didi.sdk.psgroutechooser.bean.ChooseRouteInfo
import com.didi.sdk.psgroutechooser.bean.EntranceShowInfo
import com.didi.sdk.psgroutechooser.bean.OrderStageInfo
import com.didi.sdk.psgroutechooser.bean.OutRouteInfo
import com.didi.sdk.psgroutechooser.bean.route.MRoute
import com.didi.sdk.psgroutechooser.callbacks.ChooseRouteInfoCallback
import com.didi.sdk.psgroutechooser.callbacks.IPushAbilityProvider
import com.didi.sdk.psgroutechooser.callbacks.OrderRealTimeInfoGetter
import com.didi.sdk.util.SystemUtil
import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.store.CarPreferences
import com.zenvinia.onecar.lorretro.component.drivercard.model.MultiRouteEstimateResponse
import com.zenvinia.onecar.lorretro.mapscene.manager.MapMultiRouteConfirmHelper
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFInServiceApiRepository
import com.zenvinia.onecar.lorretro.template.home.experiment.helper.KFAllApolloHelper
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.sdk.push.tencent.TPushHelper
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.common.push.PushManager
import com.zenvinia.travel.psnger.event.DiDiEventManager
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent
import com.lorretro.commonbiz.util.KFCommonLatLngUtil
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class MultiRouteManager(
    private val mActivity: Activity,
    private val mLifecycle: Lifecycle,
    private val mProgressDialogCallback: ProgressDialogCallback,
): LifecycleObserver {

    /**
     * Keeps the three listener registrations from being added twice; release() resets it, so a
     * later successful check registers them again.
     */
    private var subscribed = false
    /**
     * Supplied by the chooser through setRealTimeInfoGetter; until then, price and stage updates
     * are silently dropped.
     */
    private var realTimeInfoGetter: OrderRealTimeInfoGetter? = null
    /**
     * Set only when the synchronous entrance query returns null, so an async entrance result is
     * acted on at most once per such check.
     */
    private var pendingEntranceDisplay = false
    /**
     * Replaced on every estimate response, possibly with null when the response or its data is
     * absent.
     */
    private var mRoutePriceMap: HashMap<String, MultiRouteEstimateResponse.MultiRouteEstimateFee>? = null

    /**
     * One instance is handed to the chooser and released together with the listeners.
     */
    private val reCheckDialog = MapRouteReCheckDialogImpl()

    init {
        // Observing from construction means release() runs on ON_DESTROY even if no listener was
        // ever registered.
        mLifecycle.addObserver(this)
    }

    /**
     * Built on first use, normally the first onCheck2ChooseRoute, so constructor parameters
     * reflect the order at that moment; later shows pass fresh parameters.
     */
    private val mRouteChooserEntry by lazy {
        val routeEntry = RouteChooserEntry(mActivity, getChooseRouteParams(), object : ChooseRouteInfoCallback {
            //是否显示多路线选择入口
            override fun onEntranceShowInfoChanged(entranceShowInfo: EntranceShowInfo?) {
                LogUtil.logDebugRemote("multiRoute onEntranceShowInfoChanged $entranceShowInfo")
                // A null info becomes errorCode -1 with a fixed message, so handleEntranceShowInfo
                // takes its toast branch rather than showing the page.
                var info = entranceShowInfo
                if (info == null) {
                    info = EntranceShowInfo(-1).apply {
                        errorCode = -1
                        errorMsg = "很抱歉，该订单不支持路线选择功能"
                    }
                }
                // Handling goes through UiThreadHandler and still only happens if a check is
                // pending.
                UiThreadHandler.post { runEntranceShowInfo(info) }
            }

            //预估价拉取
            override fun onGetRoutesEstimatedPrice(routesList: java.util.ArrayList<OutRouteInfo>?) {
                LogUtil.logDebugRemote("multiRoute onGetRoutesEstimatedPrice $routesList")
                requestEstimate(routesList)
            }

            // 路线确定
            override fun onRouteChosen(chooseRouteInfo: ChooseRouteInfo) {
            }

            // 页面实时数据获取
            override fun setRealTimeInfoGetter(orderRealTimeInfoGetter: OrderRealTimeInfoGetter) {
                // Kept for later price and order-stage updates.
                realTimeInfoGetter = orderRealTimeInfoGetter
            }

            // 预估价信息点击
            override fun onEstimatedPriceInfoClicked(num: Long) {
            }

        })
        // 复核弹窗回调
        routeEntry.setReCheckDialogCallback(reCheckDialog)
        // 推送能力提供
        routeEntry.setPushAbilityProvider(object : IPushAbilityProvider {
            override fun doPush(context: Context?, bytes: ByteArray?) {
                PushManager.sendMultiRoutePayload(context, bytes)
            }

            override fun isPushConnected(): Boolean {
                LogUtil.logDebugRemote("push isConnected = ${TPushHelper.isConnected3()}")
                // The same connection check is made once for the log and once for the returned
                // value.
                return TPushHelper.isConnected3()
            }

        })
        return@lazy routeEntry
    }

    /**
     * Side output of getOrderStageCode: reset to WAIT_FOR_PICK on each computation and set to
     * ON_TRIP only for substatus 4006.
     */
    private var orderStage = OrderStageInfo.Stage.WAIT_FOR_PICK

    /**
     * Missing order data falls back to bizType 430, cityId -1 and empty strings for names, plate
     * and car type.
     */
    private fun getChooseRouteParams(): ChooseRouteParams {
        val order = CarOrderHelper.getCurrentOrder()
        val startPoint = order?.startAddress
        val endPoint = order?.endAddress
        return ChooseRouteParams.Builder()
            .orderId(order?.oid)
            .thirdOrderId(order?.thirdOrderId)
            .bizType(order?.productId ?: 430)
            .driverId(order?.carDriver?.did)
            .isShowEstimatedPriceInfo(true)
            .orderGetOnPosition(KFCommonLatLngUtil.getLatLng(startPoint))
            .orderDestPosition(KFCommonLatLngUtil.getLatLng(endPoint))
            .getOnPositionName(startPoint?.displayName ?: "")
            .destPositionName(endPoint?.displayName ?: "")
            .licensePlateNum(order?.carDriver?.card ?: "")
            .carColorAndBrand(order?.carDriver?.carType ?: "")
            .token(CoreLoginFacade.getToken())
            .phoneNum(CoreLoginFacade.getPhone())
            .passengerId(CoreLoginFacade.getUid())
            .imei(SystemUtil.getIMEI())
            .appVersion(SystemUtil.getVersionName())
            .cityId(startPoint?.cityId ?: -1)
            .etaThreshold(KFAllApolloHelper.getEtaThresholdExperiment())
            .isShowEdaMeter(true)
            .build()
    }

    /**
     * 获取订单状态码
     */
    private fun getOrderStageCode(): Int {
        // With no current order it returns -1 and leaves orderStage unchanged.
        val order = CarOrderHelper.getCurrentOrder() ?: return -1
        val statusInfo = order.orderState
        // Status fields on orderState take precedence over the order's own status and substatus.
        val status = statusInfo?.status ?: order.status
        var subStatus = statusInfo?.subStatus ?: order.substatus
        orderStage = OrderStageInfo.Stage.WAIT_FOR_PICK
        // Status 4 maps substatus 4001→3, 4003→5, 4002→6, 4004→7 and 4005→8; 4006 and any other
        // substatus give -1. Any other status gives 9. For example, status 4 with substatus 4002
        // yields 6 with stage WAIT_FOR_PICK.
        val stage = when {
            status == 4 -> {
                when (subStatus) {
                    4001 -> 3
                    4003 -> 5
                    4002 -> 6
                    4004 -> 7
                    4005 -> 8
                    4006 -> {
                        orderStage = OrderStageInfo.Stage.ON_TRIP
                        -1
                    }
                    else -> -1
                }
            }
            else -> 9
        }
        return stage
    }

    private fun getOrderStageInfo(): OrderStageInfo {
        // Must run before orderStage is read below, because computing the code sets it.
        val stage = getOrderStageCode()
        LogUtil.logDebugRemote("MultiRoute orderStage = $stage")
        val orderInfo = OrderStageInfo(stage)
        orderInfo.stage = orderStage
        return orderInfo
    }

    private fun runEntranceShowInfo(entranceShowInfo: EntranceShowInfo) {
        // Ignores async results unless a synchronous check came back null first.
        if (pendingEntranceDisplay) {
            handleEntranceShowInfo(entranceShowInfo)
            pendingEntranceDisplay = false
        }
    }

    /**
     * 处理可用性通知
     */
    private fun handleEntranceShowInfo(entranceShowInfo: EntranceShowInfo) {
        // Id 15 matches the dialog shown in onCheck2ChooseRoute.
        mProgressDialogCallback.dismissProgressDialog(15)
        if (entranceShowInfo.errorCode == 0) {
            if (!subscribed) {
                // 订单改派
                BaseEventPublisher.getPublisher().subscribe("event_order_reassign", mOrderReassignListener)
                // 可用性推送
                PushManager.registerMultiRouteListener(pushListener)
                // 订单阶段变化
                DiDiEventManager.getIntance().registerEventReceiver("event_order_state_change", mOrderStatusChangedEventReceiver)
                // Observe again so these registrations are also dropped on destroy.
                mLifecycle.addObserver(this)

                subscribed = true
            }
            // 展示气泡
            mRouteChooserEntry.showChooseRoutePage(getOrderStageInfo(), getChooseRouteParams())
            LogUtil.logDebugRemote("multiRoute entrance success")
        } else if (!(entranceShowInfo.errorMsg.isNullOrBlank() && entranceShowInfo.errorDialogTitle.isNullOrBlank())) {
            // errorMsg wins unless blank, then errorDialogTitle is used; the branch guard ensures
            // at least one is non-blank, so the value passed on is non-null. When both are blank,
            // nothing is shown.
            val errorMsg = entranceShowInfo.errorMsg.takeUnless { it.isNullOrBlank() } ?: entranceShowInfo.errorDialogTitle
            // 处理失败 toast 提示
            ConstantKit.showToast(errorMsg!!)
            LogUtil.logDebugRemote("multiRoute errorToast = $entranceShowInfo")
        }
    }

    /**
     * 检测可用性
     */
    fun onCheck2ChooseRoute() {
        mProgressDialogCallback.showProgressDialog(15, ConstantKit.asString(R.string.loading_txt))
        // Called only for its side effect of setting orderStage; the returned code is ignored.
        getOrderStageCode()
        // A null result means the answer will arrive later through onEntranceShowInfoChanged.
        val entranceShowInfo = mRouteChooserEntry.getEntranceShowInfoSync(orderStage, getChooseRouteParams())
        if (entranceShowInfo == null) {
            pendingEntranceDisplay = true
        } else {
            handleEntranceShowInfo(entranceShowInfo)
        }
    }

    private fun requestEstimate(list: ArrayList<OutRouteInfo>?) {
        // Null or empty route lists send no request.
        if (list.isNullOrEmpty()) {
            return
        }
        val params = HashMap<String, Any>()
        params["order_id"] = CarOrderHelper.getOrderId()
        val builder = StringBuilder()
        // Route ids are comma-joined without a trailing comma, for example ids 11, 22 and 33 give
        // "11,22,33".
        list.forEachIndexed { index, outRouteInfo ->
            builder.append(outRouteInfo.routeId)
            if (index < list.size - 1) {
                builder.append(",")
            }
        }
        params["route_list"] = builder.toString()

        // Current coordinates are added only when a last known location exists.
        val loc = DIDILocationManager.getInstance(mActivity).lastKnownLocation
        if (loc != null) {
            params["current_lat"] = loc.latitude
            params["current_lng"] = loc.longitude
        }

        KFInServiceApiRepository.multiRouteEstimate(params, object : ResponseListener<MultiRouteEstimateResponse>() {

            override fun onSuccess(response: MultiRouteEstimateResponse?) {
                mRoutePriceMap = response?.data?.routeEstimateMap
                val priceInfos = response?.convert()
                // Only a non-empty converted price list is forwarded to the chooser.
                if (!priceInfos.isNullOrEmpty()) {
                    realTimeInfoGetter?.onEstimatedPriceReceived(priceInfos)
                    LogUtil.logDebugRemote("multiRoute onEstimatedPriceReceived")
                }
            }

        })
    }

    /**
     * After a reassign event it waits 300 ms, then tracks the event only if the app is in the
     * foreground and the current order exists and is not finished.
     */
    private val mOrderReassignListener = object : BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> {
        override fun onEvent(category: String?, event: BaseEventPublisher.NullEvent?) {
            LogUtil.logDebugRemote("multiRoute orderReassign")
            UiThreadHandler.postDelayed({
                if (ActivityLifecycleManager.getInstance().isForeground) {
                    val order = CarOrderHelper.getCurrentOrder()
                    val isFinished = order == null || order.isFinishState
                    if (!isFinished) {
                        ConstantKit.trackEvent("kf_p_orderreassign_usercancel_sw")
                    }
                }
            }, 300L)
        }

    }

    // 可用性推送
    private val pushListener = PushManager.KDTChooseMRAvailableEventListener { oid, event ->
        if (event == 1) {
            LogUtil.logDebugRemote("multiRoute push availableEvent = $event, currnetOid=${CarOrderHelper.getOrderId()} changedOid=$oid")
            // Re-checks only when the pushed order id is non-empty and equals the current order
            // id.
            if (!oid.isNullOrEmpty() && oid == CarOrderHelper.getOrderId()) {
                onCheck2ChooseRoute()
            }
        }
    }

    /**
     * On each order state change the stage is recomputed and pushed to the chooser. Stage -1 means
     * no order, substatus 4006 or an unlisted substatus under status 4, and it triggers release().
     */
    private val mOrderStatusChangedEventReceiver = object : DiDiEventManager.DiDiEventReceiver<DiDiDefaultEvent> {
        override fun onReceive(eventCode: String?, event: DiDiDefaultEvent?) {
            val orderInfo = getOrderStageInfo()
            LogUtil.logDebugRemote("multiRoute onOrderStageChanged ${orderInfo.currentOrderStage}")
            realTimeInfoGetter?.onOrderStageChanged(orderInfo)
            if (orderInfo.currentOrderStage == -1) {
                // 释放监听
                release()
            }
        }

    }

    /**
     * Can run more than once, both from a -1 stage and from ON_DESTROY; afterwards subscribed is
     * false and the dialog helper is released.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun release() {
        mLifecycle.removeObserver(this)
        BaseEventPublisher.getPublisher().unsubscribe("event_order_reassign", mOrderReassignListener)
        PushManager.unRegisterMultiRouteListener()
        DiDiEventManager.getIntance().unregisterEventReceiver("event_order_state_change", mOrderStatusChangedEventReceiver)
        subscribed = false
        reCheckDialog.release()
    }

    /**
     * The id lets the host match a dismiss call to its show call; this class uses 15 for both.
     */
    interface ProgressDialogCallback {
        fun showProgressDialog(id: Int, msg: String)
        fun dismissProgressDialog(id: Int)
    }

    //<editor-fold desc="复核弹窗">
    @Suppress("DEPRECATION")
    private class MapRouteReCheckDialogImpl : ChooseRouteInfoCallback.ReCheckDialogCallback, Serializable {

        /**
         * Created on the first re-check request and kept for later ones.
         */
        private var routeConfirmHelper: MapMultiRouteConfirmHelper? = null

        override fun onReCheckDialogChanged(p0: ChooseRouteInfoCallback.ReCheckDialogOperateCallback?, p1: Long, p2: Activity?) {

        }

        /**
         * The helper is created even when activity is null, which then returns early. Routes
         * become comma-joined ids and labels, with null labels turned into empty strings; for
         * example labels "fast" and null give "fast,".
         */
        override fun onReCheckDialogChanged(callback: ChooseRouteInfoCallback.ReCheckDialogOperateCallback?, chosenRouteId: Long, routes: MutableList<out MRoute>?, activity: Activity?) {
            if (routeConfirmHelper == null) {
                routeConfirmHelper = MapMultiRouteConfirmHelper()
            }
            activity ?: return
            val map = mapOf(
                "route_list" to routes?.map { r -> r?.routeId }?.joinToString(","),
                "route_tag_list" to routes?.map { r -> r?.routeLabel ?: "" }?.joinToString(",")
            )
            // The built map's values are nullable strings when routes is null, so it is cast to
            // Map<String, String> for the helper.
            @Suppress("UNCHECKED_CAST")
            routeConfirmHelper?.requestEstimateNew(activity, chosenRouteId, map as Map<String, String>) { success, bundle ->
                if (success) {
                    // Success submits the bundle's timestamp, defaulting to 0, and its extra info,
                    // defaulting to ""; failure cancels the dialog.
                    val timestamp = bundle?.get("price_release_timestamp") as? Long ?: 0L
                    val extraInfo = bundle?.get("extra_info") as? String ?: ""
                    callback?.onSubmit(timestamp, extraInfo)
                } else {
                    callback?.onCancel()
                }
            }
        }

        fun release() {
            routeConfirmHelper?.onRelease()
        }
    }
    //</editor-fold>

    companion object {
        // 行程中展示气泡
        const val KEY_MULTI_ROUTE_BUBBLE_SHOWN_4_TRIP = "key_multi_route_bubble_shown_4_trip"
        // 接驾中，等待中展示气泡
        const val KEY_MULTI_ROUTE_BUBBLE_SHOWN_4_PICKUP = "key_multi_route_bubble_shown_4_pickup"

        // 是否已展示过气泡
        fun isMultiRouteBubbleShowed(key: String) = CarPreferences.getInstance().getBooleanValue(key)

        /**
         * Stores true under the given key; the two keys track whether the bubble has been shown
         * for the trip phase and for the pickup/waiting phase.
         */
        fun setMultiRouteBubbleShowed(key: String) {
            CarPreferences.getInstance().setBooleanValue(key, true)
        }

        // 多路线入口埋点
        fun multiRouteBtnSW() {
            LorreTroOmegaHelper.trackOrderEvent("kf_multiroute_choose_bt_sw")
        }
    }

}
