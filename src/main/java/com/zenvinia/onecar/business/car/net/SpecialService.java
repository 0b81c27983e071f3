/*
 * Declares one RPC call through annotations: a GET to the getPassRealTimePosSetting path, with
 * StringDeserializer for the body and ThreadType.MAIN as the target thread for the callback.
 */
package com.zenvinia.onecar.business.car.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * 调用特殊请求的RPC接口代理.
 */
public interface SpecialService extends RpcService {

    /**
     * The same params map is annotated both as a body parameter and as a query parameter, each
     * with an empty name.
     */
    @Get
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "api.service.example/safe/getPassRealTimePosSetting")
    void getPassRealTimePosSetting(@BodyParameter(a = "") @QueryParameter(a = "") HashMap<String, Object> params,
                                   @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
