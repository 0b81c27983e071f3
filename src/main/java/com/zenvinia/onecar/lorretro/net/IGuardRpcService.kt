/*
 * Declares guard endpoints for an RPC service. The two share-panel reads pass their responses as
 * text to a Callback<String>. The safety-evaluation read and submit return that text directly and
 * take no callback. Every method uses StringDeserializer, so parsing the body is left to the
 * caller.
 */
package com.zenvinia.onecar.lorretro.net

import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcService.Callback
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization

/**
 * The first share-panel call takes a HashMap<String, String>, while the V3 call and both
 * evaluation calls accept HashMap<String, Any>. Only the submit call posts its map as a form body
 * through FormSerializer.
 */
interface IGuardRpcService : RpcService {
    /**
     * 获取行程护航分享面板信息
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("/api/guard/getTripSharePanelInfo")
    fun pGetTripSharePanelInfo(@QueryParameter("") params: HashMap<String, String>?, callback: Callback<String>)

    /**
     * 行程护航分享面板
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("/api/guard/getTripSharePanelInfoV3")
    fun pGetTripSharePanelInfoV3(@QueryParameter("") params: HashMap<String, Any>?, callback: Callback<String>)

    /**
     * 订单安全答题接口
     *
     * @param params http参数
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("/api/guard/officer/getOrderSafetyEvaluateCardInfo")
    fun pGetSafeEvaluateInfo(@QueryParameter("") params: HashMap<String, Any>?): String

    /**
     * 提交订单安全答题
     *
     * @param params http参数
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("/api/guard/officer/submitOrderSafetyEvaluate")
    fun submitOrderSafeEvaluate(@BodyParameter("") params: HashMap<String, Any>?): String
}
