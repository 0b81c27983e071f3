/*
 * Declares the GET endpoint that returns the city list as a raw string, which SelectCityModel then
 * parses with Gson.
 */
package com.zenvinia.sdk.citylist.net

import com.didichuxing.foundation.io.StringDeserializer
import com.didichuxing.foundation.net.rpc.http.annotation.Get
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

interface ICityListRpcService : RpcService {

    @Get
    @Deserialization(StringDeserializer::class)
    @Path("gulfstream/passenger-center/v1/other/pGetCities")
    fun getCityList(
        @QueryParameter("") params: Map<String, Any>?,
        @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<String>?
    )

}
