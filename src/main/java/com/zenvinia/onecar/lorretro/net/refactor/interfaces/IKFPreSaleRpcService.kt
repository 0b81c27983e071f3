/*
 * Declares the HTTP endpoints used before an order exists, such as layout data, price estimates,
 * order creation, authorization lookups and small reports. Each method's annotations set the verb,
 * the relative path, form or default body encoding, and whether the reply is parsed with
 * GsonDeserializer into a typed model or left as a String. Methods with a callback deliver the
 * reply on the thread named by @TargetThread, and methods without one return the reply text
 * directly. Parameter maps are passed through unchanged, and the interface keeps no state between
 * calls.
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
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.AuthProtocolInfoResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimatePlatformResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.EstimateRateResponse
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.KFEstimateBothHitchCallResponse
import com.zenvinia.onecar.lorretro.template.home.experiment.model.KFAllApolloExperimentResponse
import com.zenvinia.onecar.thirdparty.model.AuthIdsResponse
import com.zenvinia.onecar.thirdparty.model.AuthInfoResponse
import com.zenvinia.onecar.thirdparty.model.AuthSubmitResultResponse
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.SendOrderResult

import java.util.HashMap

/**
 * bronzeDoorLayout and bronzeDoorData below declare an Any? return as well as a nullable callback
 * that receives raw text on a worker thread. This declaration does not say what the return value
 * holds.
 */
interface IKFPreSaleRpcService : RpcService {
    /**
     * 获取黄金铜门布局
     */
    @Post
    @Path("/gulfstream/passenger-center/v1/other/pLayout")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun bronzeDoorLayout(@BodyParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?): Any?

    /**
     * 刷新黄金铜门数据
     */
    @Post
    @Path("/gulfstream/passenger-center/v1/other/pData")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun bronzeDoorData(@BodyParameter("") params: HashMap<String, Any?>?,
                       @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?): Any?

    // 惊喜礼包 领取奖励
    @Get
    @Path("/gulfstream/passenger-center/v1/other/pCollectReward")
    @Deserialization(GsonDeserializer::class)
    fun collectReward(@QueryParameter("") params: Map<String, Any?>,
                      @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<BaseObject>)

    // 下单
    @Post
    @Path("gulfstream/api/v1/passenger/pNewOrder")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun createOrder(@BodyParameter("") params: HashMap<String, Any?>?,
                    @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SendOrderResult>)

    // 预估表单选中项
    @Post
    @Path("gulfstream/pre-sale/v1/other/pSelectItem")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun estimateFormSelItem(@BodyParameter("") params: HashMap<String, Any?>?,
                            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<EstimateRateResponse>)

    // 获取通勤卡数据
    @Post
    @Path("gulfstream/pre-sale/v2/other/pPopWindowCardSubmit")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun receiveCommuteCard(@BodyParameter("") params: HashMap<String, Any?>?): String

    /**
     * The fixed path ends in a lorreTroConfig segment. The same map goes out as both body and
     * query, and the reply text reaches a worker-thread callback.
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pGetConfig/lorreTroConfig")
    @Deserialization(StringDeserializer::class)
    fun getConfig(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                       @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * Despite its method name, this call targets the pGetSpecialRule path. The callback receives
     * raw text on a worker thread.
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pGetSpecialRule")
    @Deserialization(StringDeserializer::class)
    fun getSpecialPrice(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                             @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>)

    /**
     * The form-encoded body yields an EstimatePlatformResponse, which is delivered on the main
     * thread.
     */
    @Post
    @Path("gulfstream/passenger/v2/core/pMultiEstimatePrice")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun getEstimatePrice(@BodyParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<EstimatePlatformResponse>)

    /**
     * The map is non-null. This is the only Gson-typed callback in this interface that runs on a
     * worker thread; all the others run on the main thread.
     */
    @Post
    @Path("/gulfstream/passenger-center/v2/other/pGetAllApollo")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pGetAllApollo(@BodyParameter("") params: HashMap<String, Any?>,
                                        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<KFAllApolloExperimentResponse>)

    // 顺风车预估
    @Post
    @Path("gulfstream/pre-sale/v2/other/pSfcBoxEstimate")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pSfcBoxEstimate(@BodyParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<KFEstimateBothHitchCallResponse>)

    /**
     * There is no callback: a form body goes in, and the raw reply text comes out as the return
     * value.
     */
    @Post
    @Path("gulfstream/pre-sale/v2/other/pGetCommandDetail")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun getCommandDetail(@BodyParameter("") params: HashMap<String, Any?>?): String


    /**
     * 收券接口
     */
    @Get
    @Path("gulfstream/pre-sale/v1/other/pReceiveTask")
    @Deserialization(GsonDeserializer::class)
    fun receiveTask(@QueryParameter("") params: HashMap<String, Any?>?,
                    @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<BaseObject>)

    /**
     * A GET that returns its reply text directly. The read-only Map is bound only as query
     * parameters.
     */
    @Get
    @Path("gulfstream/passenger-center/v1/other/pPopupReport")
    @Deserialization(StringDeserializer::class)
    fun reportEstimateRetainPop(@QueryParameter("") params: Map<String, Any?>): String

    /**
     * Although it is a POST with FormSerializer, the map is bound as query parameters, not as the
     * body. The reply is parsed into AuthSubmitResultResponse on the main thread.
     */
    @Post
    @Path("gulfstream/passenger-center/v1/other/pUpdateUserInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun submitAuthResult(@QueryParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<AuthSubmitResultResponse>)

    /**
     * A form body goes out and the raw reply text is returned directly instead of through a
     * callback.
     */
    @Post
    @Path("gulfstream/pre-sale/v2/other/pGetBoxEstimateDetail")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun getBoxEstimateDetail(@BodyParameter("") params: HashMap<String, Any?>?): String

    // 获取签约信息
    @Get
    @Path("gulfstream/transaction/v1/other/pGetAuthInfo")
    @Deserialization(GsonDeserializer::class)
    fun getAuthIds(@QueryParameter("") params: HashMap<String, Any?>?,
                   @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<AuthIdsResponse>)

    //Tripcloud获取签约信息
    @Get
    @Path("gulfstream/passenger-center/v1/webapp/pGetTripcloudAuthInfo")
    @Deserialization(GsonDeserializer::class)
    fun getAuthInfo(@QueryParameter("") params: HashMap<String, Any?>,
                    @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<AuthInfoResponse>)

    // 获取授权协议信息
    @Post
    @Path("gulfstream/pre-sale/v2/other/pGetAuthorizationProtocolInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun getAuthProtocolInfo(@BodyParameter("") params: HashMap<String, Any?>?,
                            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<AuthProtocolInfoResponse>)

    /**
     * The form-encoded body yields an EmptyResponse on the main thread.
     */
    @Post
    @Path("gulfstream/pre-sale/v1/other/pRecommendType")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun submitRecommendStatus(@BodyParameter("") params: HashMap<String, Any?>?,
                                     @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<EmptyResponse>)
}
