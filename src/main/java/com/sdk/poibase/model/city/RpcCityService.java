package com.sdk.poibase.model.city;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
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

import java.util.Map;

/**
 * Description: 该接口定义了城市信息的查询。
 */
@Path(a = "/api/v2")
@Interception(a = UrlRpcInterceptorV2.class)
@Transportation(b = RootCATransporter.class)
public interface RpcCityService extends RpcService {
    
    /**
     * 获取城市信息。
     *
     * @param parameters query 请求参数列表。
     * @param callback 请求回调。
     */
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    @Path(a = "/getCities")
    void getCityList(@QueryParameter(a = "") Map<String, Object> parameters,
                     @TargetThread(a = ThreadType.MAIN) Callback<RpcCities> callback);
}
