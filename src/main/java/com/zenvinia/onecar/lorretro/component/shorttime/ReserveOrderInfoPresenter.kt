/*
 * Keeps the reserved-order summary in step with two published events, a prediction update and an
 * order timeout tip. Each listener pairs the current order's start and end addresses with the
 * event's time and fee texts and passes them to renderOrderInfo. The listeners are subscribed in
 * onInit and removed in onPreDestroy with the same keys and instances.
 */
package com.zenvinia.onecar.lorretro.component.shorttime

import android.content.Context
import android.os.Bundle
import com.didi.sdk.address.address.entity.Address
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

class ReserveOrderInfoPresenter(context: Context) : IPresenter<IOrderInfoView>(context) {

    /**
     * Runs in the current order's scope, so startAddress and endAddress belong to that order.
     * Nothing is redrawn when there is no current order or the event carries null.
     */
    private val predictManageListener =
        BaseEventPublisher.OnEventListener<PredictManageInfo> { _, info ->
            CarOrderHelper.getCurrentOrder()?.run {
                if (info != null) {
                    renderOrderInfo(
                        info.departureTimeText,
                        startAddress,
                        endAddress,
                        info.estimateFeeTex,
                        info.feeDescBubble,
                        info.basicFeeText,
                        info.estimateId,
                    )
                }
            }
        }

    override fun onInit(bundle: Bundle?) {
        super.onInit(bundle)
        subscribeEvent("event_update_predict_manager", predictManageListener)
        subscribeEvent("event_order_timeout_tips", orderTimeoutTipsListener)
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        unsubscribeEvent("event_update_predict_manager", predictManageListener)
        unsubscribeEvent("event_order_timeout_tips", orderTimeoutTipsListener)
    }

    /**
     * Fills the route and time first, then the price. The estimate id decides whether a later tap
     * on the price opens the estimate page.
     */
    private fun renderOrderInfo(
        timeStr: String?,
        startAddress: Address?,
        endAddress: Address?,
        price: String?,
        feeBubble: String?,
        feeText: String?,
        estimateId: String?
    ) {
        view.showOrderInfo(
            timeStr,
            startAddress?.cityName,
            startAddress?.displayName,
            endAddress?.cityName,
            endAddress?.displayName
        )
        view.setPriceInfo(price, feeBubble,feeText,estimateId)
    }

    /**
     * Passes null as the estimate id. A price shown from a timeout tip still logs its tap, but it
     * never opens the estimate page.
     */
    private val orderTimeoutTipsListener =
        BaseEventPublisher.OnEventListener<DiversionGuide.TipsInfo> { _, info ->
            CarOrderHelper.getCurrentOrder()?.run {
                if (info != null) {
                    renderOrderInfo(
                        info.timeText,
                        startAddress,
                        endAddress,
                        info.estFeeText,
                        info.feeDescBubble,
                        info.basicFeeText,
                        null,
                    )
                }
            }
        }
}
