/*
 * Wraps the wait-response RPC calls so callers pass only their own fields. Each method logs a tag,
 * builds base request parameters, merges the caller's values over them and invokes the matching
 * method on KFApiRequestManager.waitRspApi. Three delivery styles coexist. ResponseListener
 * methods route replies through KFApiRequestManager.handleResponse or getRpcCallback. Four methods
 * forward a raw RpcService.Callback unchanged. Two suspend functions return a Result built by
 * doRequestForGson. The object has no fields of its own, so any shared setup sits in
 * KFApiRequestManager.
 */
package com.zenvinia.onecar.lorretro.net.refactor.repository

import android.content.Context
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchResponse
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOverTimeDispatchModel
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import com.zenvinia.travel.psnger.core.model.DTSDKOrderStatus
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.OrderExtraInfoModel
import com.zenvinia.travel.psnger.model.response.SendOrderResult
import com.zenvinia.travel.psnger.model.response.wait.DiversionGuide
import com.zenvinia.travel.psnger.model.response.wait.KFWaitAccelResponse
import java.io.IOException

object KFWaitRspApiRepository {

    /**
     * The params map that doRequestForGson hands to the lambda receives the caller's entries. The
     * lambda's raw String reply goes back to doRequestForGson, which is given KFWaitAccelResponse
     * as the target class.
     */
    suspend fun accelUpdateSelectedPrice(map: HashMap<String, String>): Result<KFWaitAccelResponse> {
        LogUtil.fi("WaitApiRepository pUpdateSelectedPrice")

        return KFApiRequestManager.doRequestForGson(KFWaitAccelResponse::class) { params ->
            params.putAll(map)
            KFApiRequestManager.waitRspApi.pAccelUpdateSelectedPrice(params)
        }
    }

    fun cancelAndCreateOrder(context: Context, params: Map<String, Any?>,
                             listener: ResponseListener<SendOrderResult>) {
        LogUtil.fi("WaitApiRepository pCancelAndNewOrder")
        // Base params are built first and putAll comes second, so if both hold key k, the caller's
        // value for k is the one sent.
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Built inline rather than with getRpcCallback because this endpoint already delivers a
        // decoded SendOrderResult, not a String.
        KFApiRequestManager.waitRspApi.cancelAndCreateOrder(requestParams, object : RpcService.Callback<SendOrderResult?> {
            override fun onSuccess(value: SendOrderResult?) {
                KFApiRequestManager.handleResponse(SendOrderResult::class.java, value, listener)
            }

            override fun onFailure(exception: IOException?) {
                // The IOException is dropped here. Failure reaches handleResponse as a null value,
                // the same input a successful call that decoded to null would give.
                KFApiRequestManager.handleResponse(SendOrderResult::class.java, null, listener)
            }
        })
    }

    fun cancelOrder(context: Context, params: Map<String, Any?>,
                    listener: ResponseListener<BaseObject>) {
        LogUtil.fi("WaitApiRepository pCancelOrder")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Same success and failure routing as cancelAndCreateOrder, typed to BaseObject.
        KFApiRequestManager.waitRspApi.cancelOrder(requestParams, object : RpcService.Callback<BaseObject?> {
            override fun onSuccess(value: BaseObject?) {
                KFApiRequestManager.handleResponse(BaseObject::class.java, value, listener)
            }

            override fun onFailure(exception: IOException?) {
                KFApiRequestManager.handleResponse(BaseObject::class.java, null, listener)
            }
        })
    }

    fun getOrderDetail(context: Context, params: Map<String, Any?>,
                       listener: ResponseListener<DTSDKOrderDetail>) {
        LogUtil.fi("WaitApiRepository pOrderDetail")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // The service delivers an undecoded String on a worker thread. getRpcCallback receives the
        // listener plus a DTSDKOrderDetail created fresh for each call, so no model instance is
        // shared between requests.
        KFApiRequestManager.waitRspApi.getOrderDetail(
            requestParams,
            KFApiRequestManager.getRpcCallback(listener, DTSDKOrderDetail())
        )
    }

    fun getOrderMatchInfo(context: Context, params: Map<String, Any?>,
                          listener: ResponseListener<OrderExtraInfoModel>) {
        LogUtil.fi("WaitApiRepository pGetOrderMatchInfo")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Same pattern as getOrderDetail, with a fresh OrderExtraInfoModel.
        KFApiRequestManager.waitRspApi.getOrderMatchInfo(
            requestParams,
            KFApiRequestManager.getRpcCallback(listener, OrderExtraInfoModel())
        )
    }

    fun getOrderStatus(context: Context, params: Map<String, Any?>,
                       listener: ResponseListener<DTSDKOrderStatus>) {
        LogUtil.fi("WaitApiRepository pOrderStatus")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Same pattern as getOrderDetail, with a fresh DTSDKOrderStatus, although this endpoint is
        // a POST.
        KFApiRequestManager.waitRspApi.getOrderStatus(
            requestParams,
            KFApiRequestManager.getRpcCallback(listener, DTSDKOrderStatus())
        )
    }

    fun getOrderTimeout(context: Context, params: Map<String, Any?>,
                        listener: ResponseListener<DiversionGuide>) {
        LogUtil.fi("WaitApiRepository pOrderTimeout")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Same pattern as getOrderDetail, with a fresh DiversionGuide.
        KFApiRequestManager.waitRspApi.getOrderTimeout(
            requestParams,
            KFApiRequestManager.getRpcCallback(listener, DiversionGuide())
        )
    }

    fun getPreDispatchOrderInfo(
        pushToken: String,
        oid: String,
        callback: RpcService.Callback<PreDispatchResponse>
    ) {
        LogUtil.fi("WaitApiRepository pGetPreDispatchInfo")
        // Uses the createBaseParams overload that takes no Context, unlike the listener-based
        // methods.
        val params = BaseRequest.createBaseParams()
        // These keys are set after the base params, so they replace any base entries with the same
        // names. city_id is read from BaseRequest.getLocationCityId at call time.
        params["push_token"] = pushToken
        params["oid"] = oid
        params["city_id"] = BaseRequest.getLocationCityId()
        // The caller's callback is passed through unchanged, so it receives the decoded
        // PreDispatchResponse on the main thread and gets any IOException directly.
        KFApiRequestManager.waitRspApi.pGetPreDispatchOrderInfo(params, callback)
    }

    fun pGetDialogueInfo(
        context: Context,
        oid: String,
        dialogueId: Int,
        callback: RpcService.Callback<PreOverTimeDispatchModel?>
    ) {
        LogUtil.fi("WaitApiRepository pGetDialogueInfo")
        // Same ordering as getPreDispatchOrderInfo, but with the Context overload: base params
        // first, then oid, dialogue_id and city_id, which override base keys of the same name.
        val params = BaseRequest.createBaseParams(context)
        params["oid"] = oid
        params["dialogue_id"] = dialogueId
        params["city_id"] = BaseRequest.getLocationCityId()
        KFApiRequestManager.waitRspApi.pGetDialogueInfo(params, callback)
    }

    fun pSubmitPreDispatchOrder(params: HashMap<String, Any?>,
                                callback: RpcService.Callback<EmptyResponse?>) {
        LogUtil.fi("WaitApiRepository pSubmitPreDispatch")
        val requestParams = BaseRequest.createBaseParams()
        // The caller's map is laid over the context-free base params, and the callback is
        // forwarded as is, so it runs on the main thread.
        requestParams.putAll(params)
        KFApiRequestManager.waitRspApi.pSubmitPreDispatchOrder(requestParams, callback)
    }

    fun pUpdateTaxiOrderInfo(
        params: HashMap<String, Any?>,
        callback: RpcService.Callback<SendOrderResult?>
    ) {
        LogUtil.fi("WaitApiRepository pUpdateTaxiOrderInfo")
        val requestParams = BaseRequest.createBaseParams()
        requestParams.putAll(params)
        // Same merge order as pSubmitPreDispatchOrder, and the callback receives a nullable
        // SendOrderResult.
        KFApiRequestManager.waitRspApi.pUpdateTaxiOrderInfo(requestParams, callback)
    }

    fun preCancelOrder(context: Context, params: Map<String, Any?>,
                       listener: ResponseListener<DiversionGuide>) {
        LogUtil.fi("WaitApiRepository pPreCancelOrder")
        val requestParams = BaseRequest.createBaseParams(context)
        requestParams.putAll(params)
        // Same shape as getOrderTimeout, including the DiversionGuide model, but it calls the
        // pre-cancel endpoint.
        KFApiRequestManager.waitRspApi.preCancelOrder(
            requestParams,
            KFApiRequestManager.getRpcCallback(listener, DiversionGuide())
        )
    }

    /**
     * Same flow as accelUpdateSelectedPrice, except it calls the synchronous updateOrderInfo and
     * gives doRequestForGson SendOrderResult as the target class.
     */
    suspend fun updateOrderInfo(map: HashMap<String, String>) : Result<SendOrderResult> {
        LogUtil.fi("WaitApiRepository pUpdateOrderInfo")

        return KFApiRequestManager.doRequestForGson(SendOrderResult::class) { params ->
            params.putAll(map)
            KFApiRequestManager.waitRspApi.updateOrderInfo(params)
        }
    }
}
