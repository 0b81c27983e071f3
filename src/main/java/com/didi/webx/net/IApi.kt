package com.didi.webx.net

import com.didi.webx.entity.BaseParams
import com.didi.webx.entity.ReqConvert
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.Serialization

/**
 * webx 接口；同步调用，返回原始响应体，由 NetRequestManager 解析
 */
interface IApi : RpcService {

    /**
     * 启动时短链转长链 / 拉取 h5 资源
     */
    @Post
    @Serialization(GsonSerializer::class)
    @Deserialization(StringDeserializer::class)
    @Path("/webx/na/cover/config")
    fun getJumpConfig(@BodyParameter("") params: ReqConvert): String

    /**
     * 运营位短链转长链
     */
    @Post
    @Serialization(GsonSerializer::class)
    @Deserialization(StringDeserializer::class)
    @Path("/webx/na/cover/config")
    fun getOperationShortToLong(@BodyParameter("") params: ReqConvert): String

    /**
     * prs 路由短链转长链
     */
    @Post
    @Serialization(GsonSerializer::class)
    @Deserialization(StringDeserializer::class)
    @Path("/webx/na/cover/config")
    fun getRouterShortToLong(@BodyParameter("") params: ReqConvert): String

    /**
     * 拉取 prod_key 映射
     */
    @Post
    @Serialization(FormSerializer::class)
    @Deserialization(StringDeserializer::class)
    @Path("/webx/na/prod/mapping")
    fun pullProdKeyMapping(@BodyParameter("") params: HashMap<String, Any>): String

    /**
     * 上报当前公共参数
     */
    @Post
    @Serialization(GsonSerializer::class)
    @Deserialization(StringDeserializer::class)
    @Path("/webx/na/prod/init")
    fun reportProdExposure(@BodyParameter("") params: BaseParams): String
}
