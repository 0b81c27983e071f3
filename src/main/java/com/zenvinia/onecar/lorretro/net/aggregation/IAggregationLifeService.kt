/*
 * Declares the four GET endpoints of the life-aggregation API, which the RPC factory implements.
 * Every method takes the same parameter map and returns nothing. The response arrives as an
 * unparsed string through the callback, and the caller's callback maps it to a typed model.
 */
package com.zenvinia.onecar.lorretro.net.aggregation

import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

import java.util.HashMap

interface IAggregationLifeService : RpcService {
    /**
     * StringDeserializer leaves the body as raw text. TargetThread MAIN delivers the callback on
     * the main thread, so listeners may touch views directly.
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/ju-life/outer/v1/other/pJuTabInfo")
    fun getAggregationTab(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                          @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)

    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/ju-life/outer/v1/core/pGoHomeContent")
    fun getGoHomeContent(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)

    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/ju-life/outer/v1/core/pGoPlayContent")
    fun getToPlayContent(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)

    /**
     * This has the same shape as the content endpoints and differs only in path, so the weather
     * reply is also a raw string delivered on the main thread.
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/ju-life/outer/v1/other/pRealtimeWeather")
    fun getWeather(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                         @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)
}
