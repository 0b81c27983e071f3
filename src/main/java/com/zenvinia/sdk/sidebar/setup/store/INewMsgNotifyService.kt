/*
 * Declares two POST calls to sidebar endpoints for the RpcService framework, with Gson both
 * encoding the request and parsing the reply. The first fetches message notification info as a
 * MsgNotifyResponse. The second sends a status change and gets a BaseObject back. Each takes its
 * request body as a nullable map and hands the parsed reply to a callback that is annotated to run
 * on the main thread.
 */
package com.zenvinia.sdk.sidebar.setup.store

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.zenvinia.sdk.push.http.BaseObject
import com.zenvinia.sdk.sidebar.setup.model.MsgNotifyResponse

interface INewMsgNotifyService : RpcService {
    @Post
    @Deserialization(GsonDeserializer::class)
    @Path("/sidebar/pGetSideBarInfo")
    @Serialization(GsonSerializer::class)
    fun getMsgNotifyInfo(
        @BodyParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.MAIN) callBack: RpcService.Callback<MsgNotifyResponse>?
    ): Any?

    @Post
    @Deserialization(GsonDeserializer::class)
    @Path("/sidebar/pSetStatus")
    @Serialization(GsonSerializer::class)
    fun setMsgNotifyStatus(
        @BodyParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.MAIN) callBack: RpcService.Callback<BaseObject>?
    ): Any?
}
