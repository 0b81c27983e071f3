/*
 * Declares the RPC endpoint for the second signing withhold check. The params map is form-encoded
 * into the POST body, Gson parses the reply into SignWithholdCheckResponse, and the result is
 * delivered to the callback on the main thread.
 */
package com.didi.payment.sign.server

import com.didi.payment.sign.server.bean.SignWithholdCheckResponse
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

import java.util.HashMap

/**
 * The call returns nothing directly; its outcome arrives only through the callback argument.
 */
interface SignApiService : RpcService {

    /**
     * 二次签约查询
     */
    @Path("/gulfstream/passenger-center/v2/other/pGetWithholdCancelCheck")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    @Post
    fun pGetWithholdCancelCheck(
        @BodyParameter("") params: HashMap<String, Any?>,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SignWithholdCheckResponse>
    )
    
}
