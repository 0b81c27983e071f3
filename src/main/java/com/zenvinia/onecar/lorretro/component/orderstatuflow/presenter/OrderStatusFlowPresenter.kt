/*
 * Turns each emission of the presenter group's order-status flow into page navigation, analytics
 * events and callbacks into sibling presenters. onInit reads the sid and order source from the
 * arguments, starts collecting the flow, seeds lastStatus and lastSubStatus from the current
 * order, and dispatches that initial state once. Each later emission re-reads the current order
 * from CarOrderHelper rather than using the emitted value. It then compares the order with the
 * stored pair to choose between sub-status callbacks and dispatchOrderStatus. forward is
 * overridden to attach the sid to outgoing options and close the prepay activity before any
 * fragment switch.
 */
package com.zenvinia.onecar.lorretro.component.orderstatuflow.presenter

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.didi.sdk.app.ActivityLifecycleManager
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.monitor.ActivityFinishCollection
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.component.service.data.KFServiceInduceCancelInfoModel
import com.zenvinia.onecar.lorretro.component.service.helper.ModifyDestNotificationHelper
import com.zenvinia.onecar.lorretro.component.service.helper.RaiseTravelShareHelper
import com.zenvinia.onecar.lorretro.component.weather.view.IWeatherView
import com.zenvinia.onecar.lorretro.template.onserviceng.DataFlowProvider
import com.zenvinia.onecar.lorretro.utils.AudioUtils
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.navigation.KFDCNavigationWrapper
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.NotificationUtils
import com.zenvinia.sdk.analytics.KFOnePerformanceAnalytics
import com.zenvinia.sdk.analytics.bean.KFAnalyticsConfig
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.model.response.CarOrder
import kotlinx.coroutines.launch

/**
 * 订单状态流
 *
 */
class OrderStatusFlowPresenter(
    componentParams: ComponentParams, presenterGroup: PresenterGroup<*>
) : IPresenter<IWeatherView>(componentParams.activity) {

    private val componentParams = componentParams
    val presenterGroup = presenterGroup
    /**
     * Session id copied into outgoing forward options; it stays empty unless onInit receives one.
     */
    private var currentSid = ""

    /**
     * Status pair from the previous emission, or from onInit. A flow emission acts only when it
     * differs from these values, and the pair is overwritten after every handled emission.
     */
    private var lastStatus: Int = 0
    private var lastSubStatus: Int = 0

    /**
     * Order source from the init arguments, 0 when absent; it is passed on in the reassign bundle.
     */
    private var orderSource: Int = 0

    /**
     * Handles one flow emission. Status and sub-status come from orderState when present, else
     * from the order's own fields. Status 4, status 1 or an unchanged status never reaches
     * dispatchOrderStatus; of these, only status 4 with a changed sub-status fires callbacks.
     * Example: stored 4/4002 and new 4/4003 publishes the driver-arrive event, tracks "arrived"
     * and runs the four callbacks, while new 3 after 4 dispatches instead. With no current order
     * it returns without updating the stored pair.
     */
    private fun onOrderStatusChangedGot() {
        val orderInfo = CarOrderHelper.getCurrentOrder() ?: return
        val orderState = orderInfo.orderState
        val bizOrderStatus =
            if (orderState != null) orderState.status else orderInfo.status
        val bizSubStatus =
            if (orderState != null) orderState.subStatus else orderInfo.substatus
        if (4 == bizOrderStatus || 1 == bizOrderStatus || lastStatus == bizOrderStatus) {
            if (4 == bizOrderStatus && lastSubStatus != bizSubStatus) {
                when (bizSubStatus) {
                    4003 -> {
                        publishEvent("event_onservice_driver_arrive")
                        observeRetainPassengerData?.invoke()
                        LorreTroOmegaHelper.trackPage("arrived")
                        LorreTroOmegaHelper.trackOrderEvent(
                            "kf_orderStatusCard_sw"
                        )
                    }
                    4006 -> {
                        LorreTroOmegaHelper.trackPage("trip")
                        LorreTroOmegaHelper.trackOrderEvent(
                            "kf_orderStatusCard_sw"
                        )
                        publishEvent("event_onservice_passenger_onservice")
                    }
                    else -> {}
                }
                // These run for every sub-status change under status 4, including values the when
                // above ignores.
                requestTravelInfo?.invoke(null)
                orderSubStatusChange?.invoke(bizSubStatus)
                loadNextBanner?.invoke()
                orderStatusChangeCommunicateNG?.invoke(bizSubStatus)
            }
        } else {
            dispatchOrderStatus(bizOrderStatus, bizSubStatus)
        }
        // Stored even when nothing fired, so a repeated emission with the same values is ignored
        // next time.
        lastStatus = bizOrderStatus
        lastSubStatus = bizSubStatus
    }

    /**
     * Maps a status pair to a destination page. Every navigation passes bundle, which holds the
     * map flag plus the pair, except status 7, which builds its own bundle with only the map flag.
     * Unlisted statuses such as 4 and 1 navigate nowhere but still reach the dialog check at the
     * end.
     */
    private fun dispatchOrderStatus(status: Int, subStatus: Int) {
        var orderInfo = CarOrderHelper.getCurrentOrder() ?: return
        LogUtil.logDebugRemote("OnServiceServicePresenter onOrderStatusChanged: oid=${orderInfo.oid} status=${status} subStatus=${subStatus} newOid=${orderInfo.orderState.let { if (it != null) it.newOrderId else "" }}")
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
        bundle.putInt("param_order_status", status)
        bundle.putInt("param_sub_order_status", subStatus)
        when (status) {
            2, 6 -> {
                // Statuses 2 and 6: a non-empty newOrderId with sub-status 2003, 2004 or 6001
                // leads to reassignment. 6003 hands the driver push data to handleChangeCar and
                // does nothing if that data is null. Anything else goes to the cancel page.
                // Example: 6/6001 with no newOrderId falls to the cancel branch.
                if (!TextUtils.isEmpty(orderInfo.orderState?.newOrderId) && (2003 == subStatus ||
                            2004 == subStatus ||
                            6001 == subStatus
                            )) {
                    reassignOrder(orderInfo, orderInfo.orderState.newOrderId)
                } else if (6003 == subStatus) {
                    CarOrderHelper.getCurrentOrder()?.callDriverData?.pushData?.let {
                        handleChangeCar?.invoke(it)
                    }
                } else {
                    trackCancelFail?.invoke()
                    // Other open activities are told to finish before the cancel page opens, and
                    // the notification is cleared afterwards.
                    ActivityFinishCollection.notifyActivityFinish()
                    KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                        "kfhxztravel://king_flower/cancelService",
                        bundle,
                        componentParams.fragment
                    )
                    NotificationUtils.cancelNotification(context)
                }
            }
            3 -> {
                ActivityFinishCollection.notifyActivityFinish()
                KFOnePerformanceAnalytics.timeStart(
                    "kf_end_service",
                    KFAnalyticsConfig()
                )
                KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                    "kfhxztravel://king_flower/tripPaymentCompleted",
                    bundle,
                    componentParams.fragment
                )
                NotificationUtils.cancelNotification(context)

            }
            5 -> {
                // Sub-status 5001, and 5003 without a new order id, go to the trip-end page and
                // may play the finish sound. 5002 goes to the cancel page, and other sub-statuses
                // under 5 do nothing.
                if (5001 == subStatus) {
                    ActivityFinishCollection.notifyActivityFinish()
                    KFOnePerformanceAnalytics.timeStart(
                        "kf_end_need_pay",
                        KFAnalyticsConfig()
                    )
                    KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                        "kfhxztravel://king_flower/tripEnd",
                        bundle,
                        componentParams.fragment
                    )
                    playOrderFinishSound()
                } else if (5002 == subStatus) {
                    ActivityFinishCollection.notifyActivityFinish()
                    KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                        "kfhxztravel://king_flower/cancelService",
                        bundle,
                        componentParams.fragment
                    )
                } else if (5003 == subStatus) {
                    if (!TextUtils.isEmpty(orderInfo.orderState?.newOrderId)) {
                        reassignOrder(orderInfo, orderInfo.orderState.newOrderId)
                    } else {
                        ActivityFinishCollection.notifyActivityFinish()
                        KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                            "kfhxztravel://king_flower/tripEnd",
                            bundle,
                            componentParams.fragment
                        )
                        playOrderFinishSound()
                    }
                }
            }
            7 -> {
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
                KFDCNavigationWrapper.navigationWrapperForOrderFlow(
                    "kfhxztravel://king_flower/waitForResponse",
                    bundle,
                    componentParams.fragment
                )
                LorreTroOmegaHelper.trackPage("call")
            }
        }
        // Reads the order's own status field rather than the status argument, so the
        // modify-destination dialog is kept only while that field is 4.
        if (orderInfo.status != 4) {
            ModifyDestNotificationHelper.dismissModifyDestDialog(componentParams.businessContext)
        }
    }

    /**
     * Makes newOid the active order before publishing the reassign event and finishing activities.
     * It then opens the wait-for-response page with the new oid, the order source and whatever
     * getInduceInfo returns, which is null when that callback is absent.
     */
    private fun reassignOrder(order: CarOrder, newOid: String) {
        LogUtil.logDebugRemote("OnServiceServicePresenter reAssignOrder oid=${order.oid} newOid=$newOid")
        CarOrderHelper.setOrderActiveState(newOid, true, "reassign")
        publishEvent("event_order_reassign")
        ActivityFinishCollection.notifyActivityFinish()
        NotificationUtils.cancelNotification(context)
        val newBundle = Bundle()
        newBundle.putBoolean("BUNDLE_KEY_MAP_NEED", true)
        newBundle.putSerializable(
            "high_induce_bundle_data_key",
            getInduceInfo?.invoke()
        )
        // Uses whatever orderSource holds now; onInit sets it before the initial dispatch.
        newBundle.putInt("param_order_source", orderSource)
        newBundle.putString("param_reassign_new_oid", newOid)
        KFDCNavigationWrapper.navigationWrapperForOrderFlow(
            "kfhxztravel://king_flower/waitForResponse",
            newBundle,
            componentParams.fragment
        )
    }

    /**
     * Callbacks obtained from presenterGroup through property delegation. Each is nullable and
     * called with ?.invoke, so a missing one just skips that step.
     */
    private val getInduceInfo: (() -> KFServiceInduceCancelInfoModel?)? by presenterGroup
    private val handleChangeCar: ((DTSDKOrderDetail.CallDriverPushData) -> Unit)? by presenterGroup
    private val trackCancelFail: (() -> Unit)? by presenterGroup
    private val requestTravelInfo: ((Any?) -> Unit)? by presenterGroup
    private val orderSubStatusChange: ((Int) -> Unit)? by presenterGroup
    private val orderStatusChangeCommunicateNG: ((Int) -> Unit)? by presenterGroup
    private val loadNextBanner: (() -> Unit)? by presenterGroup
    private val observeRetainPassengerData: (() -> Unit)? by presenterGroup

    /**
     * 重写这个函数,做一下页面跳转的拦截
     */
    override fun forward(clazz: Class<out Fragment>?, options: Bundle?) {
        // A null target is dropped entirely, so the prepay activity is not closed either.
        if (clazz == null) {
            return
        }
        options?.run {
            // The sid is added only when options exists, the sid is non-empty and the caller has
            // not set the key, so an explicit value is never overwritten.
            if (!TextUtils.isEmpty(currentSid) && !containsKey("extra_base_current_sid")) {
                putString("extra_base_current_sid", currentSid)
            }
        }
        UniversalPayHelper.closePrepayActivity()
        super.forward(clazz, options)
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // The elvis fallback covers a null arguments bundle, and missing keys fall back to the
        // given defaults.
        currentSid = arguments?.getString("extra_base_current_sid", "") ?: ""
        orderSource = arguments?.getInt("param_order_source", 0) ?: 0

        // The emitted value itself is ignored; the handler re-reads the current order. Nothing is
        // collected when presenterGroup is not a DataFlowProvider or its flow is null.
        uiScope.launch {
            (presenterGroup as? DataFlowProvider)?.orderStatusFlow
                ?.collect { _ ->
                    onOrderStatusChangedGot()
                }
        }

        // Pending modify-destination messages for this oid are handled when the raw substatus is
        // 4006 and discarded otherwise. Status 4 also clears any pending share for the oid.
        CarOrderHelper.getCurrentOrder()?.let { orderInfo ->
            if (orderInfo.substatus == 4006) {
                ModifyDestNotificationHelper.handlePendingMessage(
                    componentParams.businessContext,
                    orderInfo.oid
                )
            } else {
                ModifyDestNotificationHelper.pendingMessages
                    .remove(orderInfo.oid)
            }
            if (orderInfo.status == 4) {
                RaiseTravelShareHelper.clearPendingShare(componentParams.businessContext, orderInfo.oid)
            }
        }

        CarOrderHelper.getCurrentOrder()?.apply {
            // Seeds the stored pair with the same orderState-first rule the flow handler uses, so
            // the first emission is compared against the state at init.
            lastStatus = orderState?.status ?: status
            lastSubStatus = orderState?.subStatus ?: substatus
            if (lastStatus == 4) {
                // Page tracking by sub-status range under status 4: up to 4002 tracks "pickup",
                // 4003 to 4005 tracks "arrived", and exactly 4006 tracks "trip"; higher values
                // track nothing. Example: 4004 tracks "arrived".
                when {
                    lastSubStatus <= 4002 -> {
                        LorreTroOmegaHelper.trackPage("pickup")
                        LorreTroOmegaHelper.trackOrderEvent(
                            "kf_orderStatusCard_sw"
                        )
                    }
                    lastSubStatus <= 4005 -> {
                        LorreTroOmegaHelper.trackPage("arrived")
                        LorreTroOmegaHelper.trackOrderEvent(
                            "kf_orderStatusCard_sw"
                        )
                    }
                    lastSubStatus == 4006 -> {
                        LorreTroOmegaHelper.trackPage("trip")
                        LorreTroOmegaHelper.trackOrderEvent(
                            "kf_orderStatusCard_sw"
                        )
                    }
                }
            }
            // The initial state is dispatched once here, even though the flow handler would skip
            // an unchanged status.
            dispatchOrderStatus(lastStatus, lastSubStatus)
        }
    }

    companion object {
        /**
         * Plays nothing while the app is not active. The link comes from the "order_finish"
         * experiment parameter and plays only when the toggle allows it and the link is non-empty.
         */
        private fun playOrderFinishSound() {
            if (!ActivityLifecycleManager.getInstance().isAppActive) {
                return
            }
            val toggle = Apollo.getToggle("kf_order_notify_audio")
            val link = toggle.experiment.getParam("order_finish", "")
            if (toggle.allow() && !TextUtils.isEmpty(link)) {
                AudioUtils.play(link)
            }
        }
    }
}
