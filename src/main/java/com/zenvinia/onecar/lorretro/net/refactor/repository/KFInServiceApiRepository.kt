/*
 * Sends in-trip requests to remote endpoints and hands the results back to callers. Each
 * callback-style method builds a base parameter map with BaseRequest.createBaseParams, with or
 * without a Context, and copies the caller's entries over it. It then calls an endpoint on
 * KFApiRequestManager.inServiceApi, or on guardApi for the share panel, and passes the outcome to
 * a ResponseListener. That outcome goes either through getRpcCallback, given a new response
 * instance, or through an inline RpcService.Callback that hands the value (or null on failure) to
 * handleResponse. The suspend methods instead return a Result from doRequestForGson or doRequest,
 * whose lambda receives the params map to fill and returns the endpoint call.
 */
package com.zenvinia.onecar.lorretro.net.refactor.repository

import android.content.Context
import com.didichuxing.foundation.rpc.RpcService
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.KFDepartureBlockResponse
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.UpdateDepartureResponse
import com.zenvinia.onecar.lorretro.component.betterdeparturecard.model.UpdateDepartureStatusResponse
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.MultiRouteEstimateResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponse
import com.zenvinia.onecar.lorretro.component.drivercardv2.model.KFExpensiveCompensateResponse
import com.zenvinia.onecar.lorretro.component.modifydest.model.FeatureSupportResponse
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.component.service.model.KFInduceInfoResponse
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxResponse
import com.zenvinia.onecar.lorretro.component.service.model.SurchargeReplyResponse
import com.zenvinia.onecar.lorretro.net.DefaultResponseListener
import com.zenvinia.onecar.lorretro.net.refactor.KFApiRequestManager
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import com.zenvinia.travel.psnger.common.net.base.ResponseListener
import com.zenvinia.travel.psnger.model.response.CarCancelTrip
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.EstimateForUpdateDestModel
import com.zenvinia.travel.psnger.model.response.GetPrepayTradeIdResponse
import com.zenvinia.travel.psnger.model.response.IMOrNOSecurity
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount
import com.zenvinia.travel.psnger.model.response.UpdateDestination
import java.io.IOException

/**
 * Declares no fields, so it keeps no state between calls and its methods can be called in any
 * order. Any shared state lives in KFApiRequestManager.
 */
object KFInServiceApiRepository {

    fun cancelTrip(context: Context, params: Map<String, Any>, listener: ResponseListener<CarCancelTrip>) {
        LogUtil.fi("InApiRepository pCancelTrip")
        // This variant of createBaseParams takes the caller's Context; which base keys it adds is
        // decided inside BaseRequest.
        val pCancelTripMap = BaseRequest.createBaseParams(context)
        // putAll overwrites keys that already exist, so a caller key with the same name as a base
        // key replaces the base value. For example, if the base map and params both hold key "a",
        // the value from params is sent.
        pCancelTripMap.putAll(params)
        KFApiRequestManager.inServiceApi.cancelTrip(
            pCancelTripMap,
            KFApiRequestManager.getRpcCallback(listener, CarCancelTrip())
        )
    }

    fun checkFeatureSupport(
        params: HashMap<String, Any>,
        listener: ResponseListener<FeatureSupportResponse>
    ) {
        LogUtil.fi("InApiRepository pCheckFeatureSupport")
        // Uses the no-Context overload, unlike cancelTrip. The declared type allows null values
        // because base entries may be null.
        val tempParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        tempParams.putAll(params)
        KFApiRequestManager.inServiceApi.checkFeatureSupport(
            tempParams,
            KFApiRequestManager.getRpcCallback(listener, FeatureSupportResponse())
        )
    }

    fun estimateForUpdateDest(
        params: Map<String, Any>,
        listener: ResponseListener<EstimateForUpdateDestModel>
    ) {
        LogUtil.fi("InApiRepository pEstimateForUpdateDest")
        // Same build order as checkFeatureSupport: base map first, then caller entries layered on
        // top.
        val tempParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        tempParams.putAll(params)
        KFApiRequestManager.inServiceApi.estimateForUpdateDest(
            tempParams,
            KFApiRequestManager.getRpcCallback(listener, EstimateForUpdateDestModel())
        )
    }

    fun getBubbleInfo(params: Map<String, Any>, listener: ResponseListener<ActivityInfoResponse>) {
        LogUtil.fi("InApiRepository pGetLorreTroActivityInfo")
        val tmpParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        tmpParams.putAll(params)
        // Uses an inline callback instead of getRpcCallback. Both branches go through
        // handleResponse with the class token, so success and failure reach the same listener
        // path.
        KFApiRequestManager.inServiceApi.getBubbleInfo(tmpParams,
            object : RpcService.Callback<ActivityInfoResponse> {
                override fun onSuccess(value: ActivityInfoResponse?) {
                    KFApiRequestManager.handleResponse(ActivityInfoResponse::class.java, value, listener)
                }

                // The IOException is dropped and only null is forwarded. The listener learns of
                // the failure only through how handleResponse treats a null value, and never sees
                // the exception's details.
                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(ActivityInfoResponse::class.java, null, listener)
                }
            })
    }

    fun getIMOrNOSecurityConfig(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<IMOrNOSecurity>
    ) {
        // The logged text is pGetPanelConfig, not the method name, so that is the string to search
        // for in logs.
        LogUtil.fi("InApiRepository pGetPanelConfig")
        val pStartTripParamsMap = BaseRequest.createBaseParams(context)
        pStartTripParamsMap.putAll(params)
        KFApiRequestManager.inServiceApi.getIMOrNOSecurityConfig(
            pStartTripParamsMap,
            KFApiRequestManager.getRpcCallback(listener, IMOrNOSecurity())
        )
    }

    fun getOnServiceRealtimePrice(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<OrderRealtimePriceCount>
    ) {
        LogUtil.fi("InApiRepository pGetRealTimePrice")
        val pRealTimePriceParams = BaseRequest.createBaseParams(context)
        pRealTimePriceParams.putAll(params)
        // Same inline-callback pattern as getBubbleInfo. A transport failure and a null success
        // value both reach handleResponse with null, so the listener cannot tell them apart.
        KFApiRequestManager.inServiceApi.getOnServiceRealtimePrice(pRealTimePriceParams,
            object : RpcService.Callback<OrderRealtimePriceCount> {
                override fun onSuccess(value: OrderRealtimePriceCount?) {
                    KFApiRequestManager.handleResponse(OrderRealtimePriceCount::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(OrderRealtimePriceCount::class.java, null, listener)
                }
            })
    }

    fun getPrepayTradeId(
        params: Map<String, Any>,
        listener: ResponseListener<GetPrepayTradeIdResponse>
    ) {
        LogUtil.fi("InApiRepository pGetPrepayTradeInfo")
        // Built without a Context, so whatever createBaseParams adds on its own is all the base
        // data sent with the prepay request.
        val prepayParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        prepayParams.putAll(params)
        KFApiRequestManager.inServiceApi.getPrepayTradeId(prepayParams,
            object : RpcService.Callback<GetPrepayTradeIdResponse> {
                override fun onSuccess(value: GetPrepayTradeIdResponse?) {
                    KFApiRequestManager.handleResponse(GetPrepayTradeIdResponse::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(GetPrepayTradeIdResponse::class.java, null, listener)
                }
            })
    }

    /**
     * Unlike every other method here, it takes String-only params and calls guardApi rather than
     * inServiceApi. Moving it to inServiceApi would send it to a different endpoint set.
     */
    fun getTripSharePanelInfo(params: HashMap<String, String>, listener: ResponseListener<ShareDialogResponse>) {
        LogUtil.fi("InApiRepository getTripSharePanelInfo")
        val requestMap = BaseRequest.createBaseParams()
        requestMap.putAll(params)
        // The string values in params are merged into the untyped base map before the call.
        KFApiRequestManager.guardApi.pGetTripSharePanelInfo(requestMap,
            object : RpcService.Callback<ShareDialogResponse> {
                override fun onSuccess(value: ShareDialogResponse?) {
                    KFApiRequestManager.handleResponse(ShareDialogResponse::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(ShareDialogResponse::class.java, null, listener)
                }
            })
    }

    fun multiRouteEstimate(
        params: HashMap<String, Any>,
        listener: ResponseListener<MultiRouteEstimateResponse>
    ) {
        LogUtil.fi("InApiRepository pMultiRouteEstimate")
        // The caller's HashMap is copied into a new map, so the caller's own map is not changed by
        // the base keys.
        val tmpParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        tmpParams.putAll(params)
        KFApiRequestManager.inServiceApi.multiRouteEstimate(tmpParams,
            object : RpcService.Callback<MultiRouteEstimateResponse> {
                override fun onSuccess(value: MultiRouteEstimateResponse?) {
                    KFApiRequestManager.handleResponse(MultiRouteEstimateResponse::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(MultiRouteEstimateResponse::class.java, null, listener)
                }
            })
    }

    fun pOpenMysteryBox(
        inputParam: HashMap<String, Any>,
        listener: ResponseListener<KFServiceMysteryBoxResponse>
    ) {
        LogUtil.fi("KFInServiceApiRepository pOpenMysteryBox")
        val param: HashMap<String, Any?> = BaseRequest.createBaseParams()
        param.putAll(inputParam)
        // Written after putAll, so it always wins over any city_id the caller passed. For example,
        // if inputParam holds city_id 5, the request still carries whatever getLocationCityId
        // returns.
        param["city_id"] = BaseRequest.getLocationCityId()
        KFApiRequestManager.inServiceApi.pOpenMysteryBox(
            param, object : RpcService.Callback<KFServiceMysteryBoxResponse> {
                override fun onSuccess(value: KFServiceMysteryBoxResponse?) {
                    KFApiRequestManager.handleResponse(KFServiceMysteryBoxResponse::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(KFServiceMysteryBoxResponse::class.java, null, listener)
                }
            })
    }

    fun postFeedbackQuestionInTrip(
        params: Map<String, Any>,
        listener: ResponseListener<BaseObject>
    ) {
        LogUtil.fi("InApiRepository postFeedbackQuestionInTrip")
        // Results are delivered as a plain BaseObject, so only the fields BaseObject itself
        // carries reach the listener.
        val pPostFeedbackQuestionInTripParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        pPostFeedbackQuestionInTripParams.putAll(params)
        KFApiRequestManager.inServiceApi
            .pPostFeedbackQuestionInTrip(pPostFeedbackQuestionInTripParams,
                object : RpcService.Callback<BaseObject> {
                    override fun onSuccess(value: BaseObject?) {
                        KFApiRequestManager.handleResponse(BaseObject::class.java, value, listener)
                    }

                    override fun onFailure(exception: IOException?) {
                        KFApiRequestManager.handleResponse(BaseObject::class.java, null, listener)
                    }
                })
    }

    /**
     * This is the only method whose params allow null values. Such entries are copied by putAll as
     * null mappings, not skipped, and it takes a DefaultResponseListener instead of a plain
     * ResponseListener.
     */
    fun reportPassengerStatus(
        params: Map<String, Any?>,
        listener: DefaultResponseListener<BaseObject>
    ) {
        LogUtil.fi("InApiRepository pSubmitPassengerChoose")
        val reportPassengerStatusParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        reportPassengerStatusParams.putAll(params)
        KFApiRequestManager.inServiceApi
            .reportPassengerStatus(reportPassengerStatusParams,
                object : RpcService.Callback<BaseObject> {
                    override fun onSuccess(value: BaseObject?) {
                        KFApiRequestManager.handleResponse(BaseObject::class.java, value, listener)
                    }

                    override fun onFailure(exception: IOException?) {
                        KFApiRequestManager.handleResponse(BaseObject::class.java, null, listener)
                    }
                })
    }

    fun surchargeReply(
        params: HashMap<String, Any>,
        listener: ResponseListener<SurchargeReplyResponse>
    ) {
        LogUtil.fi("InApiRepository pSurchargeReply")
        // Build order matches the other no-Context calls; the caller's map is only read, never
        // modified.
        val tempParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        tempParams.putAll(params)
        KFApiRequestManager.inServiceApi.surchargeReply(tempParams,
            object : RpcService.Callback<SurchargeReplyResponse> {
                override fun onSuccess(value: SurchargeReplyResponse?) {
                    KFApiRequestManager.handleResponse(SurchargeReplyResponse::class.java, value, listener)
                }

                override fun onFailure(exception: IOException?) {
                    KFApiRequestManager.handleResponse(SurchargeReplyResponse::class.java, null, listener)
                }
            })
    }

    fun updateDestination(
        params: Map<String, Any>,
        listener: ResponseListener<UpdateDestination>
    ) {
        LogUtil.fi("InApiRepository pUpdateDestination")
        val updateDestParams: HashMap<String, Any?> = BaseRequest.createBaseParams()
        updateDestParams.putAll(params)
        // Goes through getRpcCallback with a new UpdateDestination, like cancelTrip, rather than
        // an inline callback.
        KFApiRequestManager.inServiceApi.updateDestination(
            updateDestParams,
            KFApiRequestManager.getRpcCallback(listener, UpdateDestination())
        )
    }

    fun updateOrderAfterStrived(
        context: Context,
        params: Map<String, Any>,
        listener: ResponseListener<UpdateOrderResponse>
    ) {
        LogUtil.fi("InApiRepository pUpdateOrderAfterStrived")
        // Context-based base params, the same as cancelTrip, getIMOrNOSecurityConfig and
        // getOnServiceRealtimePrice.
        val updateOrderAfterStrivedParams: HashMap<String, Any?> = BaseRequest.createBaseParams(context)
        updateOrderAfterStrivedParams.putAll(params)
        KFApiRequestManager.inServiceApi
            .updateOrderAfterStrived(updateOrderAfterStrivedParams,
                object : RpcService.Callback<UpdateOrderResponse> {
                    override fun onSuccess(value: UpdateOrderResponse?) {
                        KFApiRequestManager.handleResponse(UpdateOrderResponse::class.java, value, listener)
                    }

                    override fun onFailure(exception: IOException?) {
                        KFApiRequestManager.handleResponse(UpdateOrderResponse::class.java, null, listener)
                    }
                })
    }

    /**
     * Suspends until doRequestForGson finishes. The lambda gets the params map that
     * doRequestForGson creates, adds inputParam on top, and returns the pending endpoint call.
     * Turning the reply into KFDepartureBlockResponse, and mapping failures into the Result,
     * happens inside doRequestForGson.
     */
    suspend fun checkDepartureBlock(inputParam: Map<String, Any>): Result<KFDepartureBlockResponse> =
        KFApiRequestManager.doRequestForGson(KFDepartureBlockResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.pUpdateDepartureBlock(params)
        }

    /**
     * Same pattern as checkDepartureBlock, but the input is String-only and the result is parsed
     * as KFExpensiveCompensateResponse.
     */
    suspend fun getAllowApply(inputParam: HashMap<String, String>): Result<KFExpensiveCompensateResponse> =
        KFApiRequestManager.doRequestForGson(KFExpensiveCompensateResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.pGetAllowApply(params)
        }

    /**
     * Uses doRequest with a Context instead of doRequestForGson, so the Result holds the raw reply
     * as a nullable String and the caller does any parsing.
     */
    suspend fun getButtonClickInfo(context: Context, inputParam: Map<String, Any>): Result<String?> =
        KFApiRequestManager.doRequest(context) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.getButtonClickInfo(params)
        }

    /**
     * The only suspend method that logs before sending. It uses a block body so the log runs
     * first, then returns the Result from doRequestForGson.
     */
    suspend fun getInduceInfo(inputParam: HashMap<String, String>): Result<KFInduceInfoResponse> {
        LogUtil.fi("InApiRepository pGetInduceInfo")
        return KFApiRequestManager.doRequestForGson(KFInduceInfoResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.pGetInduceInfo(params)
        }
    }

    /**
     * Expression body with no logging. The input is merged into the map that doRequestForGson
     * provides, and the reply is parsed as UpdateDepartureStatusResponse.
     */
    suspend fun getUpdateDepartureStatus(inputParam: Map<String, Any>): Result<UpdateDepartureStatusResponse> =
        KFApiRequestManager.doRequestForGson(UpdateDepartureStatusResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.getUpdateDepartureStatus(params)
        }

    /**
     * Parsed as EmptyResponse, so the caller mainly learns success or failure from the Result
     * rather than from returned fields.
     */
    suspend fun submitAuth(inputParam: Map<String, Any>): Result<EmptyResponse> =
        KFApiRequestManager.doRequestForGson(EmptyResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.submitAuthResult(params)
        }

    /**
     * Last of the suspend calls. Keys in inputParam override any same-named keys already in the
     * map that doRequestForGson passes in.
     */
    suspend fun updateDeparturePoint(inputParam: Map<String, Any>): Result<UpdateDepartureResponse> =
        KFApiRequestManager.doRequestForGson(UpdateDepartureResponse::class) { params ->
            params.putAll(inputParam)
            KFApiRequestManager.inServiceApi.updateDeparturePoint(params)
        }
}
