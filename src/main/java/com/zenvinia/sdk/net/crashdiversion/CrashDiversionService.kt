/*
 * Declares an RPC interface whose one call issues a GET to the feature path, passing the params
 * map through the query-parameter annotation and decoding the JSON reply into a
 * DiverSionFeatureModel with Gson.
 */
package com.zenvinia.sdk.net.crashdiversion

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
import com.zenvinia.sdk.net.crashdiversion.model.DiverSionFeatureModel
import java.util.HashMap

/**
 * package : com.zenvinia.sdk.net.crashdiversion
 */
interface CrashDiversionService: RpcService {

    /**
     * The callback runs on a worker thread, so UI work done in it must be moved to the main
     * thread.
     */
    @Path("/ep/as/feature")
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Get
    fun requestFeature(
        @QueryParameter("") params: HashMap<String, Any?>,
        @TargetThread(ThreadType.WORKER) callBack: RpcService.Callback<DiverSionFeatureModel>
    ): Any?
}
