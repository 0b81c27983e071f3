/*
 * Declares the city-list RPC for the foundation RPC framework, configured entirely by annotations.
 * The class-level path /geo combines with the method path /cities, requests pass through the URL
 * interceptor and the root-CA transporter, and Gson handles serialization in both directions.
 */
package com.didi.sdk.address.city.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * 城市Rpc服务
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Path(value = "/geo")
@Transportation(transporter = RootCATransporter.class)
public interface RpcCityService extends RpcService {

    /**
     * Takes the full parameter map built by CityModel. TargetThread MAIN has the framework run the
     * callback on the main thread, so callers can update views directly.
     */
    @Path(value = "/cities")
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    void getCityList(@QueryParameter(value = "") HashMap<String, Object> params,
                     @TargetThread(value = ThreadType.MAIN) Callback<RpcCities> callback);
}
