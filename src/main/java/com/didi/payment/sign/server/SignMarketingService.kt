/*
 * Declares the RPC call that fetches sign marketing data. The params map is sent as query
 * parameters under an empty name, and the reply body comes back as a raw String through
 * StringDeserializer.
 */
package com.didi.payment.sign.server

import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

interface SignMarketingService : RpcService {


    /**
     * TargetThread(MAIN) makes the callback run on the main thread, so its handler may touch views
     * directly.
     */
    @Path("/freepay/info")
    @Deserialization(StringDeserializer::class)
    @Serialization(GsonSerializer::class)
    fun getSignMarketingData(
        @QueryParameter("") params: Map<String, Any?>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>
    )


}
