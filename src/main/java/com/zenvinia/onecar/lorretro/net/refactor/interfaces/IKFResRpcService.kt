/*
 * Declares one form-encoded POST to resapi/activity/mget, whose reply is parsed into an
 * OperationCardResponse and delivered on the main thread.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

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
import com.zenvinia.onecar.lorretro.component.operationcard.model.OperationCardResponse

import java.util.HashMap

interface IKFResRpcService : RpcService {

    /**
     * The map is nullable and is the only input, and the path has no leading slash.
     */
    @Post
    @Path("resapi/activity/mget")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun requestNewMGet(@BodyParameter("") params: HashMap<String, Any?>?,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<OperationCardResponse>)
}
