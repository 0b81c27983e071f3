/*
 * Declares a set of HTTP endpoints as annotated methods on an RpcService interface. Each method's
 * annotations fix the HTTP verb, a relative path, how its parameter map is encoded and how the
 * reply is turned into a result. A method takes one of two shapes: with a callback, the reply is
 * delivered on the thread named by @TargetThread; without one, the raw reply text is the method's
 * String return value. Methods that use GsonDeserializer hand back typed models, while
 * StringDeserializer methods leave the text for the caller to parse. The interface holds no state,
 * and every input comes from the map passed to the call.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.zenvinia.onecar.lorretro.component.cashback.model.ActivityInfoResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.MultiRouteEstimateResponse
import com.zenvinia.onecar.lorretro.component.retainpassenger.model.UpdateOrderResponse
import com.zenvinia.onecar.lorretro.component.service.model.KFServiceMysteryBoxResponse
import com.zenvinia.onecar.lorretro.component.service.model.SurchargeReplyResponse
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.model.response.GetPrepayTradeIdResponse
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount

import java.util.HashMap

interface IKFInServiceRpcService : RpcService {
    /**
     * The same nullable map is bound both as body and as query parameters on a GET. The reply is
     * parsed into ActivityInfoResponse and handed to the callback on the main thread, so the
     * callback can update views directly.
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pGetLorreTroActivityInfo")
    @Deserialization(GsonDeserializer::class)
    fun getBubbleInfo(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                      @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<ActivityInfoResponse>)

    /**
     * There is no callback. The form-encoded POST returns its reply as this method's String return
     * value, left unparsed, so the caller both waits for the result and parses it.
     */
    @Post
    @Path("/gulfstream/passenger-center/v2/other/pGetButtonClickInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun getButtonClickInfo(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * This method takes a non-null read-only Map rather than a HashMap, bound only as query
     * parameters. The reply becomes a SurchargeReplyResponse on the main thread.
     */
    @Get
    @Path("/gulfstream/passenger-center/v1/other/pSurchargeReply")
    @Deserialization(GsonDeserializer::class)
    fun surchargeReply(@QueryParameter("") params: Map<String, Any?>,
                       @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SurchargeReplyResponse>)

    /**
     * The callback runs on a worker thread with the raw String, so any UI change it triggers has
     * to be moved to the main thread by the caller.
     */
    @Get
    @Path("gulfstream/api/v1/passenger/pGetPanelConfig")
    @Deserialization(StringDeserializer::class)
    fun getIMOrNOSecurityConfig(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                      @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * It follows the same pattern as getButtonClickInfo: a form-encoded body goes out and the raw
     * String is returned directly, with no callback.
     */
    @Post
    @Path("/kflower/ocean/v1/activity/pAllowApply")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pGetAllowApply(@BodyParameter("") params: HashMap<String, Any?>?): String

    @Post
    @Path("gulfstream/passenger/v2/other/pCheckFeatureSupport")
    @Deserialization(StringDeserializer::class)
    fun checkFeatureSupport(@BodyParameter("") params: HashMap<String, Any?>?,
                            @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * The estimate for a changed destination and the update itself are two separate calls, this
     * GET and updateDestination below. Each returns raw text on a worker thread, and nothing in
     * these declarations ties one to the other.
     */
    @Get
    @Path("gulfstream/passenger/v2/other/pEstimateForUpdateDest")
    @Deserialization(StringDeserializer::class)
    fun estimateForUpdateDest(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                                  @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    @Post
    @Path("gulfstream/passenger/v2/other/pUpdateDestination")
    @Deserialization(StringDeserializer::class)
    fun updateDestination(@BodyParameter("") params: HashMap<String, Any?>?,
                                @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * The body is sent without a declared serializer, and the reply is parsed into
     * OrderRealtimePriceCount and delivered on the main thread.
     */
    @Post
    @Path("gulfstream/passenger/v2/other/pGetRealTimePrice")
    @Deserialization(GsonDeserializer::class)
    fun getOnServiceRealtimePrice(@BodyParameter("") params: HashMap<String, Any?>?,
                                  @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<OrderRealtimePriceCount>)

    /**
     * The parameter names differ from the other methods, but the binding is the same: one nullable
     * map is sent as both body and query.
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetPrepayTradeInfo")
    @Deserialization(GsonDeserializer::class)
    fun getPrepayTradeId(@BodyParameter("") @QueryParameter("") paramsMap: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) rpcCallback: RpcService.Callback<GetPrepayTradeIdResponse>)

    /**
     * A GET whose map goes out as both body and query; the reply is parsed into
     * UpdateOrderResponse on the main thread.
     */
    @Get
    @Path("gulfstream/performance/v1/other/pUpdateOrderAfterStrived")
    @Deserialization(GsonDeserializer::class)
    fun updateOrderAfterStrived(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                                @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<UpdateOrderResponse>)

    /**
     * The body encoding is not declared. The raw reply text reaches the callback on a worker
     * thread, so it must be parsed and moved to the main thread before touching UI.
     */
    @Post
    @Path("gulfstream/api/v1/passenger/pCancelTrip")
    @Deserialization(StringDeserializer::class)
    fun cancelTrip(@BodyParameter("") params: HashMap<String, Any?>?,
                    @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * The map is bound only as query parameters. The reply is parsed into
     * MultiRouteEstimateResponse on the main thread.
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pMultiRouteEstimate")
    @Deserialization(GsonDeserializer::class)
    fun multiRouteEstimate(@QueryParameter("") params: HashMap<String, Any?>?,
                                  @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<MultiRouteEstimateResponse>)

    /**
     * 上下车点携带补充
     */
    @Post
    @Path("/gulfstream/performance/v2/pOperationStatus")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun getUpdateDepartureStatus(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * 上下车点携带补充
     */
    @Post
    @Path("/gulfstream/performance/v2/pUpdateDepartureBlock")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pUpdateDepartureBlock(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * 上下车点携带改版
     */
    @Post
    @Path("/gulfstream/performance/v2/pUpdateDeparture")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun updateDeparturePoint(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * 行为推断
     */
    @Post
    @Path("/gulfstream/performance/v1/other/pGetInduceInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pGetInduceInfo(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * The callback is typed as BaseObject, so only the fields that model defines are read from the
     * reply. The parameter type is nullable, so the signature allows a call with no callback.
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pSubmitPassengerChoose")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun reportPassengerStatus(@BodyParameter("") params: HashMap<String, Any?>?,
                              @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<BaseObject>?)

    /**
     * Here the parameter map is non-null, so a caller must always pass a map, even an empty one.
     */
    @Post
    @Path("gulfstream/passenger-center/v2/other/pOpenMysteryBox")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pOpenMysteryBox(@BodyParameter("") params: HashMap<String, Any?>,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<KFServiceMysteryBoxResponse>)

    /**
     * IKFPreSaleRpcService has another submitAuthResult that posts to a v1 path with query
     * parameters and a typed callback. This one sends a form body to v2 and returns raw text, so
     * the two are not interchangeable.
     */
    @Post
    @Path("/gulfstream/passenger-center/v2/other/pUpdateUserInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun submitAuthResult(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * 行程中反馈
     */
    @Post
    @Path("/gulfstream/iapetos/service/pPostFeedbackQuestionIntripBwh")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pPostFeedbackQuestionInTrip(@BodyParameter("") params: HashMap<String, Any?>?,
                                    @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<BaseObject>?)
}
