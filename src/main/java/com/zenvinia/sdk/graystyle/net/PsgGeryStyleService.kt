/*
 * Declares the RPC endpoint that returns the grey style switch. It is an HTTP GET to a fixed path,
 * with Gson for serialization and deserialization.
 */
package com.zenvinia.sdk.graystyle.net

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

interface PsgGeryStyleService : RpcService {

    /**
     * The callback is delivered on a worker thread, so any code it triggers runs off the main
     * thread.
     */
    @Get
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("/gulfstream/passenger-center/v2/other/getIndexGrayStyle")
    fun getGrayStyle(@QueryParameter("") params: HashMap<String, Any?>,
                     @TargetThread(ThreadType.WORKER) callBack: RpcService.Callback<GrayStyleResponse>): Any?
}
