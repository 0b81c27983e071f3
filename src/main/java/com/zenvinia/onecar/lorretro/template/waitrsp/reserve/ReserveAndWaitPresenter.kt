/*
 * Drives the reservation waiting screen: it resolves the current order, links the view's two
 * buttons to event tracking, and forwards predict and timeout-tip events to the view. In the
 * constructor, the order comes from the bundle or falls back to CarOrderHelper. onInit subscribes
 * three listeners, and onPreDestroy removes the same listener objects under the same keys. Each
 * listener passes data to the view only when the data it needs is present.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.reserve

import android.content.Context
import android.os.Bundle
import com.zenvinia.onecar.base.BaseEventPublisher.NullEvent
import com.zenvinia.onecar.base.BaseEventPublisher.OnEventListener
import com.zenvinia.onecar.base.IPresenter.BackType
import com.zenvinia.onecar.base.PresenterGroup
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide.TipsInfo
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class ReserveAndWaitPresenter(
    context: Context?,
    bundle: Bundle?
) : PresenterGroup<IReserveAndWaitView>(
    context,
    bundle
) {
    /**
     * Holds the latest predict info so that waitFinishedListener can apply it again after
     * switching to the waiting view.
     */
    private var predictManageInfo: PredictManageInfo? = null
    /**
     * Set once in init. predictManageListener and timeoutTipsListener ignore events while it is
     * null.
     */
    private var carOrder: CarOrder? = null

    protected override fun onInit(arguments: Bundle) {
        super.onInit(arguments)
        LorreTroOmegaHelper.trackPage("call_progress")
        // Both buttons log the same event id and differ only by the bt_txt parameter, which
        // carries the tapped button's label.
        view!!.setOnEventListener(object : IReserveAndWaitView.OnEventListener {
            override fun onCancel(buttonText: String) {
                LorreTroOmegaHelper.trackOrderEventWithParams(
                    "kf_reserve_callingcard_cancel_ck",
                    mapOf<String, String>("bt_txt" to buttonText)
                )
                // Cancel does not leave the screen itself. It publishes event_confirm_send_order
                // for whichever subscriber handles that key.
                this@ReserveAndWaitPresenter.publishEvent("event_confirm_send_order")
            }

            override fun onBackHome(buttonText: String) {
                LorreTroOmegaHelper.trackOrderEventWithParams(
                    "kf_reserve_callingcard_cancel_ck",
                    mapOf<String, String>("bt_txt" to buttonText)
                )
                goBack()
            }
        })
        // The listeners are fields, so the same instances are passed to unsubscribeEvent later and
        // each subscription is matched.
        this.subscribeEvent("event_update_predict_manager", predictManageListener)
        this.subscribeEvent("event_wait_order_finished", waitFinishedListener)
        this.subscribeEvent("event_order_timeout_tips", timeoutTipsListener)
    }

    protected override fun onLeave() {
        LorreTroOmegaHelper.trackPage("call_progress")
    }

    protected override fun onPreDestroy() {
        this.unsubscribeEvent("event_update_predict_manager", predictManageListener)
        this.unsubscribeEvent("event_wait_order_finished", waitFinishedListener)
        this.unsubscribeEvent("event_order_timeout_tips", timeoutTipsListener)
        super.onPreDestroy()
    }

    override fun onBackPressed(backType: BackType): Boolean {
        return true
    }

    private val predictManageListener: OnEventListener<PredictManageInfo> =
        object : OnEventListener<PredictManageInfo> {
            override fun onEvent(key: String?, value: PredictManageInfo?) {
                // The value is cached only when an order is also known, so a predict event that
                // arrives with no order is dropped entirely.
                if (carOrder != null && value != null) {
                    predictManageInfo = value
                    view!!.updatePredictInfo(value, carOrder!!)
                }
            }
        }

    private val waitFinishedListener: OnEventListener<NullEvent> = object : OnEventListener<NullEvent> {
        override fun onEvent(key: String?, value: NullEvent?) {
            view!!.showWaitingView()
            // Applies cached info only if a predict event was accepted earlier. Otherwise only the
            // waiting view is shown.
            if (predictManageInfo != null) {
                view!!.updatePredictInfo(predictManageInfo!!, carOrder!!)
            }
        }
    }

    private val timeoutTipsListener: OnEventListener<TipsInfo> = object : OnEventListener<TipsInfo> {
        override fun onEvent(key: String?, value: TipsInfo?) {
            if (value != null && carOrder != null) {
                view!!.onOrderTimeOutTipsUpdate(value, carOrder!!)
            }
        }
    }

    init {
        // The safe cast gives null when the key is absent or holds another type. For example, an
        // empty bundle leads to the CarOrderHelper fallback.
        this.carOrder = bundle?.getSerializable("param_order_bean") as? CarOrder
        if (this.carOrder == null) {
            this.carOrder = CarOrderHelper.getCurrentOrder()
        }
    }
}
