/*
 * Declares an RPC endpoint that posts form-serialized parameters and parses the response with Gson
 * into the coupon model. The result is delivered to an HttpCallback on the main thread.
 */
package com.kf.universal.pay.sdk.net.api.nontrip

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.kf.universal.base.http.callback.HttpCallback
import com.kf.universal.pay.sdk.method.model.PrepayPopeRewardModel

/**
 * Callers pass the request fields as a map whose values may be null. The result arrives
 * asynchronously through the callback, not as a return value.
 */
interface PopeApiService : RpcService {

    /**
     * 获取赢金券信息
     */
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    @Post
    @Path("/popeapi/rosenbridge/opennosecret/reward")
    fun getPopeReward(@BodyParameter("") params : Map<String,Any?>,
                     @TargetThread(ThreadType.MAIN) callback: HttpCallback<PrepayPopeRewardModel>)
}
