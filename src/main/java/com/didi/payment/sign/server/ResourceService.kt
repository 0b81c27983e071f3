package com.didi.payment.sign.server

import com.didi.payment.sign.server.bean.SignTopBannerResponse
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
 * 资源位服务
 */
interface ResourceService : RpcService {
/**
 * 获取资源位配置
 */
@Path("os/gs/resapi/activity/mget")
@Serialization(FormSerializer::class)
@Deserialization(GsonDeserializer::class)
@Post
fun getResourceData(
    @BodyParameter("") params: HashMap<String, Any?>,
@TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SignTopBannerResponse>
)
}
