/*
 * Declares common endpoints. The city list and the nearby-driver location report pass raw response
 * text to a callback. The VIP card and guard contact calls have Gson build EndVipCardResponse and
 * AddGuardResponse models. Only the VIP card call sets GsonSerializer, so its body map is sent as
 * JSON. The location report is the one call whose callback is annotated for a worker thread; the
 * rest target the main thread.
 */
package com.zenvinia.onecar.lorretro.net.refactor.interfaces

import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.io.StringDeserializer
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
import com.zenvinia.onecar.lorretro.component.drivercard.model.AddGuardResponse
import com.zenvinia.onecar.lorretro.component.endpagecard.model.EndVipCardResponse

/**
 * sendLocationCallNearDrivers and addGuardTravelPerson mark their single map with both
 * BodyParameter and QueryParameter. Only addGuardTravelPerson requires a non-null callback; the
 * other three accept a null callback.
 */
interface IKFCommonRpcService : RpcService {

    /**
     * 获取城市
     */
    @Get
    @Deserialization(StringDeserializer::class)
    @Path("api/v2/getCities")
    fun getCityList(
        @QueryParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?
    )

    /**
     * 获取尊享卡片
     */
    @Post
    @Deserialization(GsonDeserializer::class)
    @Serialization(GsonSerializer::class)
    @Path("/general/adaptergetkfequity")
    fun getHummerVipCard(
        @BodyParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<EndVipCardResponse>?
    )

    /**
     * 上报乘客位置到服务器，返回周围其它订单的司机信息
     */
    @Post
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/realtimeDriverStat/get_driver_loc_json")
    fun sendLocationCallNearDrivers(
        @BodyParameter("") @QueryParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.WORKER) callback: RpcService.Callback<String>?
    )

    /**
     * 新增守护出行联系人
     */
    @Get
    @Deserialization(GsonDeserializer::class)
    @Path("safe/contacter/addGuardTravelPerson")
    fun addGuardTravelPerson(
        @BodyParameter("") @QueryParameter("") params: HashMap<String, Any>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<AddGuardResponse>
    )
}
