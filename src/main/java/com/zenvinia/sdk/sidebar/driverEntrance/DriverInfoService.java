/*
 * Declares the driver entrance request. RpcServiceFactory builds the implementation, which sends a
 * GET to /usercenter/kflowermenu with the map as query parameters, decodes the JSON into a
 * DriverEntranceResponse with Gson, and calls back on the main thread.
 */
package com.zenvinia.sdk.sidebar.driverEntrance;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.sdk.sidebar.http.response.DriverEntranceResponse;

import java.util.Map;

public interface DriverInfoService extends RpcService {
    
    @Get
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Path("/usercenter/kflowermenu")
    Object getDriverEntrance(@QueryParameter("") Map<String, String> params,
                             @TargetThread(ThreadType.MAIN) Callback<DriverEntranceResponse> callback);
}
