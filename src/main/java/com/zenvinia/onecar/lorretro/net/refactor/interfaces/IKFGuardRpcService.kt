/*
 * Declares guard endpoints. The safety-evaluation read and submit return response text directly.
 * The share-panel calls have Gson parse replies into ShareDialogResponse and
 * ShareDialogResponseV3. The device connect report posts a JSON body and receives a
 * KFSafeDataCollectResponse. The evaluation and share-panel paths match those in IGuardRpcService,
 * where the share-panel replies stay as strings and the first share-panel call takes only String
 * values. No callback in this interface carries a TargetThread annotation.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.net.rpc.http.annotation.Post
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcService.Callback
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.zenvinia.onecar.lorretro.collect.model.KFSafeDataCollectResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponse
import com.zenvinia.onecar.lorretro.component.drivercard.model.ShareDialogResponseV3

/**
 * The device report is the only method with nullable map keys and values and a nullable response
 * type. It sets the application/json content type and uses GsonSerializer. The evaluation submit
 * is the only call that sends a form body.
 */
interface IKFGuardRpcService : RpcService {
    /**
     * 订单安全答题接口
     *
     * @param params http参数
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("/api/guard/officer/getOrderSafetyEvaluateCardInfo")
    fun pGetSafeEvaluateInfo(@QueryParameter("") params: HashMap<String, Any>?): String

    /**
     * 提交订单安全答题
     *
     * @param params http参数
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Serialization(FormSerializer::class)
    @Path("/api/guard/officer/submitOrderSafetyEvaluate")
    fun submitOrderSafeEvaluate(@BodyParameter("") params: HashMap<String, Any>?): String

    /**
     * 获取行程护航分享面板信息
     */
    @Get
    @Deserialization(GsonDeserializer::class)
    @Path("/api/guard/getTripSharePanelInfo")
    fun pGetTripSharePanelInfo(
        @QueryParameter("") params: HashMap<String, Any>?,
        callback: Callback<ShareDialogResponse>
    )

    /**
     * 获取行程护航分享面板信息V3
     */
    @Get
    @Deserialization(GsonDeserializer::class)
    @Path("/api/guard/getTripSharePanelInfoV3")
    fun pGetTripSharePanelInfoV3(
        @QueryParameter("") params: HashMap<String, Any>?,
        callback: Callback<ShareDialogResponseV3>
    )

    /**
     * 上报设备连接数据
     */
    @Post(contentType = "application/json")
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("/api/guard/deviceConnect/report")
    fun pGetSafeDeviceConnectReport(
        @BodyParameter("") @QueryParameter("") params: HashMap<String?, Any?>?,
        callback: Callback<KFSafeDataCollectResponse?>
    )
}
