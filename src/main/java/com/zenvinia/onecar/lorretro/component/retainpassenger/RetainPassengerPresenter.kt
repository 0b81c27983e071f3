/*
 * Maps order events and user intents to RetainPassengerState values for a view. onInit subscribes
 * four listeners: driver arrival and cancel count both emit CallDriverHide, a change-car success
 * push emits CallDriverSuccess with its data, and a sub-status change emits OrderStatusChange.
 * handleIntent sends an update-order request through LorreTroRequest for the two cancel intents.
 * Success becomes a confirm dialog or a cancel-success state, and any error or failure becomes a
 * toast. The other two intents only publish events. The activity from componentParams hosts both
 * the requests and the toasts, and onPreDestroy emits a final hide.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger

import android.os.Bundle
import com.didi.sdk.util.ResourcesHelper
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.compstate.StatePresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.retainpassenger.RetainPassengerState.CallDriverHide
import com.zenvinia.onecar.lorretro.component.retainpassenger.RetainPassengerState.CallDriverSuccess
import com.zenvinia.onecar.lorretro.component.retainpassenger.RetainPassengerState.CancelCallSuccess
import com.zenvinia.onecar.lorretro.component.retainpassenger.RetainPassengerState.OrderStatusChange
import com.zenvinia.onecar.lorretro.component.retainpassenger.RetainPassengerState.ShowConfirmDialog
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail.CallDriverPushData

/**
 * componentParams is handed to the base presenter and also kept as a property, because its
 * activity is needed later for the network requests and the error toasts.
 */
class RetainPassengerPresenter(val componentParams: ComponentParams) :
    StatePresenter<RetainPassengerIntent, RetainPassengerState>(componentParams) {

    companion object {
    }

    /**
     * Driver-arrival events carry no payload here; they only hide the call-driver view.
     */
    private val updateCarOrderListener =
        OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
            emitState(CallDriverHide)
        }

    /**
     * Wraps the pushed call-driver data in CallDriverSuccess so the view can show it.
     */
    private val callCarSuccessOrderListener =
        OnEventListener<CallDriverPushData> { _, data ->
            emitState(CallDriverSuccess(data))
        }

    /**
     * The cancel-count event is handled exactly like driver arrival: the view is hidden.
     */
    private val cancelCountListener =
        OnEventListener<BaseEventPublisher.NullEvent> { _, _ ->
            emitState(CallDriverHide)
        }

    /**
     * Both the event name and the sub-status value are ignored, so every sub-status change
     * produces the same data-less OrderStatusChange.
     */
    private val orderStatusChangedEventReceiver: OnEventListener<Int> =
        object : OnEventListener<Int> {
            override fun onEvent(s: String?, event: Int) {
                emitState(OrderStatusChange)
            }
        }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // All subscriptions are made here, so none of the listener states can be emitted before
        // onInit has run.
        subscribeEvent("event_onservice_driver_arrive", updateCarOrderListener)
                .autoRelease()
        subscribeEvent("event_change_car_success", callCarSuccessOrderListener)
                .autoRelease()
        subscribeEvent("event_cancel_count", cancelCountListener)
                .autoRelease()
        subscribeEvent(
            "event_onservice_substatus_changed",
            orderStatusChangedEventReceiver
        ).autoRelease()
    }

    override fun onPreDestroy() {
        // The hide state is emitted before super.onPreDestroy, so it goes out before the base
        // teardown runs.
        emitState(CallDriverHide)
        super.onPreDestroy()
    }

    override fun handleIntent(intent: RetainPassengerIntent) {
        when (intent) {
            is RetainPassengerIntent.CancelCallIntent -> {
                // type is never reassigned, so it stays 1 and this request's onSuccess always
                // takes the ShowConfirmDialog branch.
                var type = 1
                val changeCarType =
                    CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType ?: ""
                val orderId = CarOrderHelper.getOrderId()
                // The order id is only checked and is not sent. With a null or blank id, no
                // request is made and no state is emitted.
                if (orderId.isNullOrBlank()) {
                    return
                }
                LorreTroRequest.updateOrderAfterStrived(
                    componentParams.activity,
                    false,
                    type,
                    0,
                    changeCarType,
                    object : ResponseListener<UpdateOrderResponse>() {
                        // Error and failure both show the same network-failure toast and emit no
                        // state, so the view keeps its current state. onError calls super first,
                        // while onFail calls it last.
                        override fun onError(t: UpdateOrderResponse?) {
                            super.onError(t)
                            ToastHelper.showLongError(
                                componentParams.activity, ResourcesHelper.getString(
                                    componentParams.activity,
                                    R.string.oc_net_failed_str
                                )
                            )
                        }

                        override fun onFail(t: UpdateOrderResponse?) {
                            ToastHelper.showLongError(
                                componentParams.activity, ResourcesHelper.getString(
                                    componentParams.activity,
                                    R.string.oc_net_failed_str
                                )
                            )
                            super.onFail(t)
                        }

                        override fun onSuccess(t: UpdateOrderResponse?) {
                            super.onSuccess(t)
                            when (type) {
                                1 -> {
                                    // A null response or missing data still emits the dialog
                                    // state, with cancelInfo set to null.
                                    emitState(
                                        ShowConfirmDialog(
                                            t?.data?.cancelInfo
                                        )
                                    )
                                }
                                2 -> {
                                    emitState(CancelCallSuccess)
                                }
                            }
                        }
                    }
                )
            }
            is RetainPassengerIntent.RealCancelIntent -> {
                // This request matches the CancelCallIntent one except for type 2 and a fourth
                // argument of 1. Type 2 makes onSuccess emit CancelCallSuccess instead of the
                // dialog.
                var type = 2
                val changeCarType =
                    CarOrderHelper.getCurrentOrder()?.callDriverData?.changeCarType ?: ""
                val orderId = CarOrderHelper.getOrderId()
                if (orderId.isNullOrBlank()) {
                    return
                }
                LorreTroRequest.updateOrderAfterStrived(
                    componentParams.activity,
                    false,
                    type,
                    1,
                    changeCarType,
                    object : ResponseListener<UpdateOrderResponse>() {
                        override fun onError(t: UpdateOrderResponse?) {
                            super.onError(t)
                            ToastHelper.showLongError(
                                componentParams.activity, ResourcesHelper.getString(
                                    componentParams.activity,
                                    R.string.oc_net_failed_str
                                )
                            )
                        }

                        override fun onFail(t: UpdateOrderResponse?) {
                            ToastHelper.showLongError(
                                componentParams.activity, ResourcesHelper.getString(
                                    componentParams.activity,
                                    R.string.oc_net_failed_str
                                )
                            )
                            super.onFail(t)
                        }

                        override fun onSuccess(t: UpdateOrderResponse?) {
                            super.onSuccess(t)
                            when (type) {
                                1 -> {
                                    emitState(
                                        ShowConfirmDialog(
                                            t?.data?.cancelInfo
                                        )
                                    )
                                }
                                2 -> {
                                    emitState(CancelCallSuccess)
                                }
                            }
                        }
                    }
                )
            }
            is RetainPassengerIntent.NoCarConfirm -> {
                // Publishes the same event name that callCarSuccessOrderListener subscribes to in
                // onInit, here without a payload.
                publishEvent("event_change_car_success")
            }
            is RetainPassengerIntent.DismissConfirm -> {
                // Only publishes the dismiss event; this presenter emits no state of its own for
                // it.
                publishEvent("event_dismiss_confirm")
            }
        }
    }

}
