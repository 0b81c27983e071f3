/*
 * Declares map service calls. Address validation and the city list take a query map and pass the
 * raw response text to a callback annotated for the main thread. The scene info lookup sends both
 * a query map and a form-encoded body, and Gson turns its reply into a SceneModel.
 */
package com.zenvinia.onecar.lorretro.net

import com.didichuxing.foundation.gson.GsonDeserializer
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
import com.zenvinia.onecar.push.SceneModel

interface IMapService : RpcService {

    /**
     * 验证输入的地址合法性
     *
     * @param params http参数
     * @param callback
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("address-api.example/mapapi/checkorderpois")
    fun confirmAddressValidity(@QueryParameter("") params: Map<String, Any>?, @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)

    /**
     * This has the same shape as confirmAddressValidity: the callback may be null and is annotated
     * to run on the main thread.
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("geo-api.example/mapapi/cities")
    fun getCityList(@QueryParameter("") params: Map<String, Any>?, @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?)

    /**
     * Unlike the other two calls, this callback is non-null and carries no TargetThread
     * annotation.
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("geo-api.example/mapapi/getsceneinfo")
    fun getSceneInfo(@QueryParameter("") queryParameter: HashMap<String, Any>?, @BodyParameter("") bodyParams: HashMap<String, Any>?,
                     callback: RpcService.Callback<SceneModel>)
}
