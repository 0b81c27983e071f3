/*
 * Declares three requests with an empty @Path, so none of these declarations fixes an endpoint.
 * They differ only in verb and encoding: a form-encoded POST, a JSON POST and a GET. All three
 * return the raw reply text to a nullable callback on a worker thread.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

import com.didichuxing.foundation.gson.GsonSerializer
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

import java.util.HashMap

/**
 * 放那种path是把完整url作为path的rpc service
 */
interface IKFSpecialRpcService : RpcService {

    /**
     * The nullable map is sent form-encoded.
     */
    @Post
    @Path("")
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun requestCustomUrl(@BodyParameter("") params: HashMap<String, Any?>?, @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?)

    /**
     * The content type is declared as application/json, and GsonSerializer writes the map as the
     * request body, for endpoints that take JSON rather than form fields.
     */
    @Post(contentType = "application/json")
    @Path("")
    @Serialization(GsonSerializer::class)
    @Deserialization(StringDeserializer::class)
    fun requestCustomUrlJson(@BodyParameter("") params: HashMap<String, Any?>?, @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?)

    /**
     * The same map is bound as both body and query parameters on a GET.
     */
    @Get
    @Path("")
    @Deserialization(StringDeserializer::class)
    fun requestCustomUrl4Get(@BodyParameter("") @QueryParameter("") params: HashMap<String, Any?>?,
                        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?)
}
