/*
 * Declares confirmAddressValidity, one GET to the checkorderpois path. It sends a Map as query
 * parameters and reads the reply as a string on a Callback<String> tagged for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface ISpecialRpcService extends RpcService {
    /**
     * Unlike the GETs in the base car services, the map here is a query parameter only, not also a
     * body parameter.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "map-poi.example/mapapi/checkorderpois")
    void confirmAddressValidity(@QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
