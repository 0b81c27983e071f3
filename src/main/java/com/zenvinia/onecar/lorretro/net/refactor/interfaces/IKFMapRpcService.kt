/*
 * Declares two map-data endpoints whose paths begin with a host-like segment instead of the
 * service paths used by the other interfaces in this package. The address check sends query
 * parameters and passes back raw text on a worker thread. The scene lookup sends separate query
 * and form-body maps, and its reply is parsed into a SceneModel delivered on the main thread.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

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

import java.util.HashMap

/**
 * The two maps of getSceneInfo are typed HashMap<String, Any>, so unlike most maps in this package
 * they cannot hold null values. The callback of confirmAddressValidity is nullable.
 */
interface IKFMapRpcService : RpcService {

    /**
     * 确认地址coordinate的有效性
     */
    @Get
    @Path("poi-check.example/mapapi/checkorderpois")
    @Deserialization(StringDeserializer::class)
    fun confirmAddressValidity(@QueryParameter("") params: Map<String, Any?>?,
                               @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?)

    /**
     * 获取场景信息
     */
    @Post
    @Path("poi-scene.example/mapapi/getsceneinfo")
    @Serialization(FormSerializer::class)
    @Deserialization(GsonDeserializer::class)
    fun getSceneInfo(@QueryParameter("") queryParameter: HashMap<String, Any>?,
                     @BodyParameter("") bodyParams: HashMap<String, Any>?,
                     @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<SceneModel>)

}
