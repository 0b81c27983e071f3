/*
 * Declares one RPC endpoint that posts car-face check data as JSON and hands the raw response
 * string to a callback on the main thread.
 */
package com.didichuxing.security.carface.service;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * Registers BizAccessInterceptor for the calls made through this interface.
 */
@Interception(BizAccessInterceptor.class)
public interface CarfaceService extends RpcService {

    /**
     * AccessSecurityGsonSerializer serializes the four body parameters into one JSON body, and the
     * map is passed as query parameters. The reply is read as a plain String, which matches the
     * Callback<String> type.
     */
    @Post(contentType = "application/json")
    @Path("sec/risk-gateway/common/dd_carface_check_sdk_onesdk")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    Object getOcr(@BodyParameter("oneId") String oneId,
                  @BodyParameter("bizCode") int bizCode,
                  @BodyParameter("token") String token,
                  @BodyParameter("dataJson") String dataJson,
                  @QueryParameter("") Map<String, Object> queryParams,
                  @TargetThread(ThreadType.MAIN) Callback<String> callback
                  );
}
