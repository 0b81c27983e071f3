/*
 * Drives the wait-for-pay card. On init it takes the current order, refreshes it from order
 * details, and redraws the card whenever the order or guide item changes. A tap starts prepayment,
 * first fetching order details if the trade id is missing. Pick-up speed updates are held while
 * the page is paused and replayed on resume. On pre-destroy or an order-timeout tips event it
 * hides the popup and, if payment was ever started, broadcasts a close action.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.app.Activity
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.sdk.util.ToastHelper
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.base.dialog.LoadingDialogInfo
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.pay.UniversalPayHelper
import com.zenvinia.onecar.lorretro.net.LorreTroRequest
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.core.order.OrderDetailListenerImpl
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo
import com.zenvinia.travel.psnger.utils.LogUtil
import com.kf.universal.open.callback.PayCallback

class WaitForPayPresenter(private val context: Context) : IPresenter<IWaitForPayView>(context),
    View.OnClickListener {

    private var order: CarOrder? = null
    private var guideItem: PredictManageInfo.GuideItem? = null
    private var prepayStarted = false
    /**
     * The same id is used to show and dismiss the loading dialog, so the two calls must stay in
     * step.
     */
    private val dialogId: Int = 1036
    // 页面是否处于 pause 状态
    private var paused: Boolean = false
    private var pendingPickUpSpeed: PredictManageInfo.PickUpSpeed? = null

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        order = CarOrderHelper.getCurrentOrder()
        // With no current order or oid, no detail request is made, and the card stays unbound
        // until setGuideItem, which then hides it.
        order?.oid?.let { oid ->
            LorreTroRequest.getOrderDetail(context, oid, object : OrderDetailListenerImpl() {
                override fun onOrderDetail(carOrder: CarOrder) {
                    super.onOrderDetail(carOrder)
                    order = carOrder
                    refreshView(guideItem)
                }
            })
        }
        subscribeEvent("event_order_timeout_tips", eventListener).autoRelease()
    }

    fun setGuideItem(guideItem: PredictManageInfo.GuideItem) {
        this.guideItem = guideItem
        refreshView(guideItem)
    }

    fun setPickUpSpeed(pickUpSpeed: PredictManageInfo.PickUpSpeed?) {
        // Only the latest value is kept while paused; a null arriving while paused clears any
        // earlier pending value, so nothing is shown on resume.
        if (paused) {
            pendingPickUpSpeed = pickUpSpeed
        } else {
            view.showPickUpSpeed(pickUpSpeed)
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        pendingPickUpSpeed?.let {
            view.showPickUpSpeed(it)
            pendingPickUpSpeed = null
        }
    }

    private fun refreshView(item: PredictManageInfo.GuideItem?) {
        // Both a guide item and an order with a non-blank oid are needed; for example, a guide
        // item with an order whose oid is blank hides the card.
        if (item == null || order == null || order?.oid.isNullOrBlank()) {
            view.view.visibility = View.GONE
        } else {
            view.view.visibility = View.VISIBLE
            // Prepaid orders use the paid texts, and all others use the unpaid ones.
            val cfg = if (order?.isPrepaid == true) {
                item.paid
            } else {
                item.unPaid
            }
            view.bindData(
                cfg.title,
                cfg.subTitle,
                cfg.btnText,
                order?.isPrepaid == true,
                cfg.bubbleText,
                order!!.oid
            )
        }
    }

    override fun onClick(v: View) {
        LorreTroOmegaHelper.trackOrderEvent("kf_call_prepay_button_ck")
        val order = this.order!!
        // True means payment is not started now: either the oid is blank, or the trade id is being
        // fetched and pay runs later from the detail callback.
        if (precancelIfNeeded(order.outTradeId, order.oid)) {
            // 重新通过订单详情获取outTradeId
            return
        }
        val outTradeId = order.outTradeId!!
        pay(outTradeId)
    }

    private fun pay(outTradeId: String) {
        val activity = context as? Activity ?: return
        UniversalPayHelper.startPay(
            activity,
            outTradeId,
            object : PayCallback {
                override fun onSuccess() {
                    // Marking the order prepaid locally switches the card to the paid config
                    // without waiting for another detail fetch.
                    order!!.isPrepaid = true
                    refreshView(guideItem)
                    LogUtil.logInfoToFile("wait prepay onSuccess")
                    view.dismissPopup()
                }

                override fun onCancel() {
                    LogUtil.logInfoToFile("wait prepay onCancel")
                }
            }
        )
        // Set once the pay flow is launched, whatever its outcome, so release() later sends the
        // close broadcast.
        prepayStarted = true
    }

    private fun precancelIfNeeded(outTradeId: String?, orderId: String?): Boolean {
        if (orderId.isNullOrBlank()) return true
        if (outTradeId.isNullOrBlank()) {
            showLoadingDialog(context.getString(R.string.change_call_precancel_loading))
            LorreTroRequest.getOrderDetail(context, orderId, object : OrderDetailListenerImpl() {
                override fun onOrderDetail(carOrder: CarOrder) {
                    super.onOrderDetail(carOrder)
                    // A refetched order that still lacks a trade id shows a failure toast instead
                    // of paying; the loading dialog is closed in onFinished.
                    if (carOrder.outTradeId.isNullOrBlank()) {
                        try {
                            ToastHelper.a(context, R.string.car_request_failed)
                        } catch (_: Exception) {
                        }
                    } else {
                        pay(carOrder.outTradeId!!)
                    }
                }

                override fun onFinished() {
                    dismissLoadingDialog()
                }
            })
            return true
        }
        return false
    }

    private fun showLoadingDialog(content: String) {
        val loadingInfo = LoadingDialogInfo(dialogId)
        loadingInfo.setContent(content)
        loadingInfo.setCancelable(false)
        showDialog2(loadingInfo)
    }

    private fun dismissLoadingDialog() {
        dismissDialog(dialogId)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        release()
    }

    private val eventListener = object : BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> {
        override fun onEvent(type: String?, itemInfo: DiversionGuide.TipsInfo?) {
            release()
        }
    }

    /**
     * Runs on pre-destroy and on the timeout tips event, so it may run twice; the broadcast goes
     * out each time once a payment has started.
     */
    private fun release() {
        view.hidePopup()
        if (prepayStarted) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("prepay_close_action"))
            LogUtil.logInfoToFile("wait prepay onRemove")
        }
    }
}
