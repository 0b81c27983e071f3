/*
 * Declares an RPC service interface where each annotated method maps to one HTTP endpoint about an
 * order: reading detail, match info, status and timeout data, cancelling, cancelling and
 * recreating, pre-dispatch, and updates. Callers pass a map of parameters. The annotations pick
 * GET or POST, the path, how the body is encoded and how the reply is decoded. Methods using
 * StringDeserializer deliver a raw String and those using GsonDeserializer deliver a typed model,
 * while the last two return their String directly instead of taking a callback.
 * KFWaitRspApiRepository calls these methods after adding base parameters.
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
import com.zenvinia.onecar.lorretro.template.waitrsp.predispatch.PreDispatchResponse
import com.zenvinia.onecar.lorretro.template.waitrsp.preovertimedispatch.PreOverTimeDispatchModel
import com.zenvinia.travel.psnger.common.net.base.BaseObject
import com.zenvinia.travel.psnger.model.response.EmptyResponse
import com.zenvinia.travel.psnger.model.response.SendOrderResult

/**
 * Extends RpcService, which is also where the Callback type used by the asynchronous methods comes
 * from.
 */
interface IKFWaitRspRpcService : RpcService {
    /**
     * The params map is tagged as both a body and a query parameter with an empty name, the same
     * pattern as the other GET calls that take a body map. The callback receives the raw String on
     * a worker thread, so any parsing done inside it stays off the main thread.
     */
    @Get
    @Path("gulfstream/passenger/v2/core/pOrderDetail")
    @Deserialization(StringDeserializer::class)
    fun getOrderDetail(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>
    )

    /**
     * Same shape as getOrderDetail: raw String reply, delivered on a worker thread.
     */
    @Get
    @Path("gulfstream/passenger/v2/other/pGetOrderMatchInfo")
    @Deserialization(StringDeserializer::class)
    fun getOrderMatchInfo(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>
    )

    /**
     * Unlike the other order reads, this is a POST with only a body parameter and no Serialization
     * annotation, but it still hands back the raw String on a worker thread.
     */
    @Post
    @Path("gulfstream/passenger/v2/core/pOrderStatus")
    @Deserialization(StringDeserializer::class)
    fun getOrderStatus(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>
    )

    /**
     * Raw String reply on a worker thread; the repository decodes it through getRpcCallback.
     */
    @Get
    @Path("gulfstream/passenger/v2/other/pPreCancelOrder")
    @Deserialization(StringDeserializer::class)
    fun preCancelOrder(
        @BodyParameter("") @QueryParameter("") paramsMap: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) rpcCallback: RpcService.Callback<String>
    )

    /**
     * Shares the pre-cancel call's parameter and callback shape; both are read by the repository
     * as DiversionGuide.
     */
    @Get
    @Path("gulfstream/passenger/v2/other/pOrderTimeout")
    @Deserialization(StringDeserializer::class)
    fun getOrderTimeout(
        @BodyParameter("") @QueryParameter("") paramsMap: HashMap<String, Any?>?,
        @TargetThread(ThreadType.WORKER) rpcCallback: RpcService.Callback<String>
    )

    /**
     * Form-encoded POST whose reply Gson decodes into SendOrderResult. The callback runs on the
     * main thread and its type accepts null.
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pCancelAndNewOrder")
    @Serialization(FormSerializer::class)
    @Deserialization(value = GsonDeserializer::class)
    fun cancelAndCreateOrder(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SendOrderResult?>
    )

    /**
     * This POST has no Serialization annotation, unlike the form-encoded transaction POSTs. The
     * reply is decoded as BaseObject and delivered on the main thread.
     */
    @Post
    @Path("gulfstream/api/v1/passenger/pCancelOrder")
    @Deserialization(GsonDeserializer::class)
    fun cancelOrder(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<BaseObject?>
    )

    /**
     * Only a query parameter is declared, so the map's entries are not sent as a body. The reply
     * is decoded into PreDispatchResponse on the main thread.
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetPreDispatchInfo")
    @Deserialization(GsonDeserializer::class)
    fun pGetPreDispatchOrderInfo(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<PreDispatchResponse>
    )

    /**
     * Query-only like the pre-dispatch read, and decoded into a nullable PreOverTimeDispatchModel.
     */
    @Get
    @Path("gulfstream/transaction/v1/other/pGetDialogueInfo")
    @Deserialization(GsonDeserializer::class)
    fun pGetDialogueInfo(
        @QueryParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<PreOverTimeDispatchModel?>
    )

    /**
     * Form-encoded POST. The decoded EmptyResponse is delivered on the main thread.
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pSubmitPreDispatch")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pSubmitPreDispatchOrder(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<EmptyResponse?>
    )

    /**
     * Same encoding and result type as cancelAndCreateOrder, but a different endpoint.
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pUpdateTaxiOrderInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun pUpdateTaxiOrderInfo(
        @BodyParameter("") params: HashMap<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SendOrderResult?>
    )

    /**
     * Synchronous: there is no callback and the raw String is the return value, so the calling
     * thread blocks until the reply arrives. The repository calls it from inside a suspend
     * function.
     */
    @Post
    @Path("/gulfstream/transaction/v1/other/pUpdateSelectedPrice")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun pAccelUpdateSelectedPrice(
        @BodyParameter("") params: HashMap<String, Any?>?
    ): String

    /**
     * Same synchronous form-encoded shape as pAccelUpdateSelectedPrice, returning the undecoded
     * String.
     */
    @Post
    @Path("gulfstream/transaction/v1/other/pUpdateOrderInfo")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun updateOrderInfo(
        @BodyParameter("") params: HashMap<String, Any?>?
    ): String
}
