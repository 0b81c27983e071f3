/*
 * Drives the booking wait screen through a small state machine: it opens in SENDING when arriving
 * from order confirmation, and otherwise opens in WAITING. Predict-info events feed
 * updateWaitView. In SENDING, that method plays the order-creation stages through
 * SendingUIController, whose completion switches the state to WAITING and redraws from the cached
 * predict info. In WAITING, it shows the wait animation, the guides (only when they change) and
 * the pick-up broadcast. Timeout tips are forwarded to the view unchanged. The subscriptions made
 * in onInit are removed in onPreDestroy, which also cancels any pending stages.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking

import android.content.Context
import android.os.Bundle
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.listsEqual
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

/**
 * [预约单] 接单等待 逻辑层
 */
class BookingWaitPresenter(context: Context?, bundle: Bundle?) :
    PresenterGroup<IBookWaitView>(context, bundle) {

    /**
     * The order comes from the bundle only when "param_order_bean" holds a CarOrder; otherwise it
     * stays null until init falls back to the current order.
     */
    private var carOrder: CarOrder? = bundle?.getSerializable("param_order_bean") as? CarOrder
    /**
     * Latest predict info received, cached so the stage controller's completion can redraw the
     * waiting view without waiting for a new event.
     */
    private var predictInfo: PredictManageInfo? = null
    /**
     * Guide list last handed to the view, used to skip showGuides when an event repeats the same
     * guides.
     */
    private var lastGuideList: List<PredictManageInfo.GuideItem>? = null
    /**
     * Selects the branch in updateWaitView; it stays UNKNOWN until onInit sets SENDING or WAITING,
     * and an event handled while UNKNOWN only renders that state.
     */
    private var state: IBookWaitView.State = IBookWaitView.State.UNKNOWN

    init {
        if (carOrder == null) {
            carOrder = CarOrderHelper.getCurrentOrder()
        }
    }

    // 下单后派单阶段的文案控制器
    private val sendingController = SendingUIController(object : SendingUIController.Callback {

        override fun onSending() {
            view.renderState(IBookWaitView.State.SENDING)
        }

        override fun showStageText(runningText: String, finishText: String, duration: Long) {
            view.showStageText(runningText, finishText, duration)
        }

        override fun showAnimation(animUrl: String, resId: Int, hint: String?) {
            view.showAnimation(animUrl, R.drawable.kf_reserve_placeholder_create, hint, null)
        }

        // Fires after the last stage's delay; it moves to WAITING and re-runs updateWaitView with
        // the cached order and predict info.
        override fun onElapsed(elapsedSeconds: Long) { // 动画已结束
            state = IBookWaitView.State.WAITING
            updateWaitView(carOrder!!, predictInfo!!)
        }

    })

    // 接单等待的信息
    private val predictListener = object : BaseEventPublisher.OnEventListener<PredictManageInfo> {
        override fun onEvent(
            eventName: String?,
            info: PredictManageInfo?
        ) {
            // Events arriving with no order or no info are dropped without touching the view.
            carOrder.apply {
                if (this != null && info != null) {
                    updateWaitView(this, info)
                }
            }
        }

    }
    private fun updateWaitView(order: CarOrder, matchInfo: PredictManageInfo) {
        predictInfo = matchInfo
        // The state is rendered on every event, so repeated events during SENDING re-render it
        // while the controller ignores the extra start call because it is already running.
        view.renderState(state)
        when (state) {
            IBookWaitView.State.SENDING -> {
                val stageList = matchInfo.orderCreateProcess?.stages
                // With no stages there is nothing to animate, so the method recurses once as
                // WAITING; the recursion ends because the state is no longer SENDING.
                if (stageList.isNullOrEmpty()) {
                    state = IBookWaitView.State.WAITING
                    updateWaitView(order, matchInfo)
                } else {
                    sendingController.start(stageList)
                }
            }

            IBookWaitView.State.WAITING -> {
                // Cancels any stage still posted, so a late stage cannot overwrite the wait
                // animation.
                sendingController.stop()
                view.showAnimation(matchInfo.waitRspAnimImgUrl!!, R.drawable.kf_reserve_placeholder_wait, null, matchInfo.bubbleTip)
                val guideList = matchInfo.guideList
                // If two events carry equal guide lists, only the first calls showGuides; a null
                // list leaves the earlier guides on screen.
                if (guideList != null && !listsEqual(lastGuideList, guideList)) {
                    view.showGuides(guideList, carOrder!!)
                    lastGuideList = guideList
                }
                // Runs on every WAITING update, whether or not the guides changed.
                view.showPickUpSpeed(matchInfo.pickUpSpeed, matchInfo.barrage) // 接驾播报文案控制
            }

            else -> {
                // ignored
            }
        }

    }
    private val tipsListener = object : BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> { // 预约单超时提示
        override fun onEvent(eventName: String?, info: DiversionGuide.TipsInfo?) {
            carOrder.apply {
                if (info != null && this != null) {
                    renderTimeoutTips(this, info)
                }
            }
        }

    }
    private fun renderTimeoutTips(order: CarOrder, tips: DiversionGuide.TipsInfo) {
        view.showTimeoutTips(tips, order)
    }

    // 确认发送
    fun onConfirmSendClick(btnText: String) {
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_reserve_callingcard_cancel_ck", mapOf("bt_txt" to btnText))
        // Only publishes the event; this presenter changes no state here.
        publishEvent("event_confirm_send_order")
    }

    fun onCancelClick(btnText: String) {
        LorreTroOmegaHelper.trackOrderEventWithParams("kf_reserve_callingcard_cancel_ck", mapOf("bt_txt" to btnText))
        goBack()
    }

    override fun onLeave() {
        LorreTroOmegaHelper.trackPage("call_progress")
    }

    override fun onBackPressed(backType: IPresenter.BackType): Boolean {
        // Back is always consumed here and routed through goBack, the same path as the cancel
        // button.
        goBack()
        return true
    }

    override fun onInit(arguments: Bundle) {
        super.onInit(arguments)
        LorreTroOmegaHelper.trackPage("call_progress")

        // Subscribed here and removed in onPreDestroy with the same listener instances.
        subscribeEvent("event_update_predict_manager", predictListener)
        subscribeEvent("event_order_timeout_tips", tipsListener)

        // 根据之前的页面跳转参数来确定展示的内容
        if (arguments.getBoolean("param_form_confirm_order", false)) {
            state = IBookWaitView.State.SENDING
            // The detail response replaces carOrder, so later events and guide rendering use the
            // refreshed order.
            requestOrderDetail()
        } else {
            state = IBookWaitView.State.WAITING
        }

        LorreTroOmegaHelper.trackOrderEvent("kf_reserve_callingcard_sw")
    }

    private fun requestOrderDetail() {
        carOrder.apply {
            // Without an order id no request is made, and carOrder keeps its bundle or fallback
            // value.
            if (this == null || this.oid == null) {
                return
            }
            LorreTroRequest.getOrderDetail(context, this.oid,
                object : OrderDetailListenerImpl() {
                    override fun onOrderDetail(carOrder: CarOrder) {
                        super.onOrderDetail(carOrder)
                        // The qualified this assigns the presenter field, because the callback
                        // parameter shadows that name.
                        this@BookingWaitPresenter.carOrder = carOrder
                    }

                })
        }
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Stopping first removes the pending stage posts, so no stage callback can reach the view
        // after destruction.
        sendingController.stop()
        unsubscribeEvent("event_update_predict_manager", predictListener)
        unsubscribeEvent("event_order_timeout_tips", tipsListener)
    }
}
