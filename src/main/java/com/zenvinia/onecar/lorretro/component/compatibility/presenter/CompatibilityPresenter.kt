/*
 * Bridges a PresenterGroup and the event bus for an order in progress. Group methods registered in
 * onInit republish their arguments as events. Subscribed listeners react to ETA or distance
 * updates, trip cancellation and destination changes, mostly by calling functions the group
 * supplies. Visibility from onStart/onStop gates the ETA-driven requests. Delayed tasks are
 * cancelled in onPreRemove, and the registered methods are removed in onPreDestroy.
 */
package com.zenvinia.onecar.lorretro.component.compatibility.presenter

import android.os.Bundle

import com.didi.sdk.util.UiThreadHandler
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.IView
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.model.EtaDistance
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxModel
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.onecar.utils.NotificationUtils

class CompatibilityPresenter(componentParams: ComponentParams, presenterGroup: PresenterGroup<*>) : IPresenter<IView?>(componentParams.activity) {
    /**
     * The group plays two roles here: it backs the delegated function properties below, and it
     * receives the methods registered in onInit.
     */
    private val mGroup: PresenterGroup<*> = presenterGroup
    // 以下方法由 PresenterGroup 按属性名提供
    private val requestTravelInfo: ((Map<String, String>?) -> Unit)? by mGroup
    private val requestCommunicate: ((Map<String, String>?) -> Unit)? by mGroup
    private val doOnce: (() -> Unit?)? by mGroup
    /**
     * Set in onStart and cleared in onStop. While it is false, ETA events schedule nothing.
     */
    private var pageVisible = false
    /**
     * Nothing in this class clears these flags once set, so each delayed request is scheduled at
     * most once per presenter.
     */
    private var rightNowNotified = false
    private var endpointNotified = false
    /**
     * Each task is kept so that onPreRemove can remove it from the UI thread handler before it
     * runs.
     */
    private var pendingRightNowTask: Runnable? = null
    private var pendingEndpointTask: Runnable? = null
    /**
     * Turns ETA/distance updates into requestCommunicate calls that are posted 1000 ms later on
     * the UI thread.
     */
    private val etaListener = object : OnEventListener<EtaDistance?> {
        override fun onEvent(category: String, event: EtaDistance?) {
            if (event == null) {
                return
            }
            // With no current order, the update is ignored.
            val order = CarOrderHelper.getCurrentOrder() ?: return
            // 仅在 ETA 为 1~2 分钟或距离为 1~200 米时处理
            val isBinding14001 = event.eta in 1..2
            val isBinding14006 = event.distance in 1..200
            if (!isBinding14001 && !isBinding14006) {
                return
            }
            // The status is chosen from the order's subStatus at the moment the first qualifying
            // update arrives.
            if (pageVisible && !endpointNotified) {
                endpointNotified = true
                // 4001 用 onDriverArriveRightNow，4006 用 onDriverArriveEndpointRightNow
                val status = when (order.subStatus) {
                    4001 -> "onDriverArriveRightNow"
                    4006 -> "onDriverArriveEndpointRightNow"
                    else -> ""
                }
                pendingEndpointTask = Runnable {
                    requestCommunicate?.invoke(mapOf("event_type_status" to status))
                }
                UiThreadHandler.postDelayed(pendingEndpointTask, 1000)
            }
            // 4006 时 1 秒后发 onDriverArriveEndpointRightNow
            if (pageVisible && !rightNowNotified && order.subStatus == 4006) {
                rightNowNotified = true
                pendingRightNowTask = Runnable {
                    requestCommunicate?.invoke(mapOf("event_type_status" to "onDriverArriveEndpointRightNow"))
                }
                UiThreadHandler.postDelayed(pendingRightNowTask, 1000)
            }
        }

    }
    /**
     * The notification is cancelled even when there is no current order. Only when an order exists
     * are the form store filled and the presenter sent back to root.
     */
    private val cancelTripListener = object : OnEventListener<NullEvent?> {
        override fun onEvent(category: String, event: NullEvent?) {
            LogUtil.logDebugRemote("OrderUnderWayService  recallOrderByCancelTripListener")
            NotificationUtils.cancelNotification(context) //通知栏撤销
            val order = CarOrderHelper.getCurrentOrder() ?: return
            CarOrderHelper.fillFormStore("", order)
            backToRoot()
        }
    }

    /**
     * doOnce runs before the travel info request. Either call is skipped if the group supplies no
     * function for it.
     */
    private val modifyDestListener = object : OnEventListener<NullEvent?> {
        override fun onEvent(category: String, event: NullEvent?) {
            doOnce?.invoke()
            requestTravelInfo?.invoke(emptyMap())
        }
    }

    private val mMessageUpdateListener = object : OnEventListener<NullEvent?> {
        override fun onEvent(category: String, event: NullEvent?) {
        }
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)

        // Each registered method only republishes its argument, if any, as an event under a fixed
        // name. The class name is passed along with each registration.
        mGroup.registerMethod("stopDriverCount", {
            publishEvent("event_cancel_count")
        }, javaClass.simpleName)


        mGroup.registerMethod("orderSubStatusChange", { subStatus: Int ->
            publishEvent("event_onservice_substatus_changed", subStatus)
        }, javaClass.simpleName)

        mGroup.registerMethod("startScrollChange", {
            publishEvent("event_scroll_change")
        }, javaClass.simpleName)

        mGroup.registerMethod("handleMysteryBox", { model: KFServiceMysteryBoxModel? ->
            publishEvent("event_mystery_box_map_data", model)
        }, javaClass.simpleName)


        // The !! throws if subscribeEvent returns null. autoRelease ties each subscription to the
        // presenter's lifecycle.
        subscribeEvent("event_cancel_trip_recall_order", cancelTripListener)!!.autoRelease()
        subscribeEvent("event_onservice_eta_distance", etaListener)!!.autoRelease()
        subscribeEvent("event_onservice_modify_dest_success", modifyDestListener)!!.autoRelease()
    }

    override fun onStart() {
        super.onStart()
        pageVisible = true
    }

    /**
     * Tasks that are already posted still run after this point, until onPreRemove removes them.
     */
    override fun onStop() {
        super.onStop()
        pageVisible = false
    }

    override fun onPreRemove() {
        super.onPreRemove()
        pendingRightNowTask?.let { UiThreadHandler.removeCallbacks(it) }
        pendingEndpointTask?.let { UiThreadHandler.removeCallbacks(it) }
    }

    /**
     * These are the same four names registered in onInit.
     */
    override fun onPreDestroy() {
        super.onPreDestroy()
        mGroup.removeMethod("stopDriverCount")

        mGroup.removeMethod("orderSubStatusChange")

        mGroup.removeMethod("startScrollChange")

        mGroup.removeMethod("handleMysteryBox")

    }
}
