/*
 * Drives the hint card from predict-manager events and turns taps on the card into an order update
 * request. Each "event_update_predict_manager" event stores its taxi info and then either shows
 * and fills the card or releases and hides it. A tap reads that stored info and sends the submit
 * type, the order id and any product and trace id through the repository. On success, the match
 * info service is asked to refresh. Two specific error numbers are published again as an intercept
 * event. Before destruction, the view is released.
 */
package com.zenvinia.onecar.lorretro.component.waittaxihintcard.presenter

import android.os.Bundle
import android.view.View

import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.base.BaseEventPublisher
import com.zenvinia.onecar.base.ComponentParams
import com.zenvinia.onecar.base.IPresenter
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.waittaxihintcard.view.IWaitTaxiHintCardView
import com.zenvinia.onecar.lorretro.net.refactor.repository.KFWaitRspApiRepository
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.TravelSDK
import com.zenvinia.travel.psnger.core.matchinfo.MatchInfoService
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.zenvinia.travel.psnger.model.response.wait.KFWaitTaxiInfo
import com.zenvinia.travel.psnger.model.response.wait.PredictManageInfo

import java.io.IOException

class WaitTaxiHintCardPresenter(componentParams: ComponentParams): IPresenter<IWaitTaxiHintCardView>(componentParams.activity), IWaitTaxiHintCardView.IWaitTaxiHintCardListener {

    override fun onTaxiHintCardClick(submitType: Int) {
        // Local copy for the callback, because a predict-manager event may replace taxiInfo before
        // the response arrives.
        val sentTaxiInfo = taxiInfo
        val hashMap = HashMap<String, Any?>().also {
            // The submit type is sent as a string, e.g. 2 becomes "2".
            it["submit_type"] = submitType.toString()
            it["oid"] = CarOrderHelper.getOrderId()
            it["source"] = "0"
            // A null product or trace id is left out of the map rather than sent as null.
            taxiInfo?.multiRequireProduct?.let { multiRequireProduct ->
                it["multi_require_product"] = multiRequireProduct
            }
            taxiInfo?.estimateTraceId?.let { estimateTraceId ->
                it["estimate_trace_id"] = estimateTraceId
            }
        }
        KFWaitRspApiRepository.pUpdateTaxiOrderInfo(hashMap, object : RpcService.Callback<SendOrderResult?> {
            override fun onSuccess(orderResult: SendOrderResult?) {
                // Any other errno, or a null result, is ignored without logging.
                when {
                    orderResult?.errno == 0 -> {
                        LogUtil.d("WaitTaxiHintCardPresenter refreshMatchInfo start")
                        (TravelSDK.getService("match_info") as? MatchInfoService)?.refreshRequest()
                    }
                    // These two error numbers are not handled here; they are passed on to event
                    // subscribers.
                    orderResult?.errno == 1130 || orderResult?.errno == 1049 -> {
                        // Carries the product and trace id read when the request was sent.
                        val model = WaitTaxiInterceptModel(orderResult, sentTaxiInfo?.multiRequireProduct, sentTaxiInfo?.estimateTraceId)
                        publishEvent("event_update_taxi_order_info_intercept", model)
                    }
                }
            }

            override fun onFailure(err: IOException?) {
                // A failure is only logged, and the card has already been hidden by the view
                // before the request was sent.
                LogUtil.fe("WaitTaxiHintCardPresenter pUpdateTaxiOrderInfo failed: ${err?.message}")
            }

        })
    }

    override fun onInit(arguments: Bundle?) {
        super.onInit(arguments)
        // Until the first event arrives, taxiInfo stays null, and a tap sends no product or trace
        // id.
        subscribeEvent("event_update_predict_manager", predictManagerUpdateListener).autoRelease()
    }

    override fun onPreDestroy() {
        super.onPreDestroy()
        // Delegates to the view, which releases its countdown button.
        view.release()
    }

    private val predictManagerUpdateListener =
        object : BaseEventPublisher.OnEventListener<PredictManageInfo> {
            override fun onEvent(key: String?, predictManageInfo: PredictManageInfo?) {
                // A null payload is ignored entirely, so the previous info and card state stay in
                // place.
                predictManageInfo?.let {
                    taxiInfo = predictManageInfo.taxiInfo
                    if (predictManageInfo.taxiInfo != null) {
                        // The card is made visible here, but updateData can still hide it when the
                        // countdown is not positive or the title is empty.
                        view.view.visibility = View.VISIBLE
                        view.updateData(predictManageInfo.taxiInfo)
                    } else {
                        // Releases the countdown before hiding, in the same order the view uses on
                        // its own hide path.
                        view.release()
                        view.view.visibility = View.GONE
                    }
                }
            }
        }

    /**
     * Latest taxi info from a predict-manager event. It is null until the first event, or after an
     * event that carries none, and it is read at tap time to build the request.
     */
    private var taxiInfo: KFWaitTaxiInfo? = null

    /**
     * Payload of the intercept event: the raw response plus the product and trace id that were
     * sent with it.
     */
    data class WaitTaxiInterceptModel(
        val interceptData: SendOrderResult?,
        val multiRequireProduct: String?,
        val estimateTraceId: String?,
    )

}
