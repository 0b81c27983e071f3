/*
 * Declares the reverse-geocoding RPC endpoint for the foundation RPC framework. The request map
 * becomes query parameters and the response is parsed with Gson into ReverseResult.
 */
package com.sdk.poibase.model.reversegeotop;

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
import com.didi.sdk.map.walknavi.reversegeotop.ReverseResult;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import java.util.HashMap;

/**
 * Each call passes through UrlRpcInterceptorV2 and is sent with the RootCATransporter.
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Transportation(transporter = RootCATransporter.class) // 证书加密
public interface RpcServiceReverse extends RpcService {
    /**
     * The callback is delivered on the main thread, so UI can be updated directly inside it. The
     * HashMap entries are bound as query parameters under the empty parameter name.
     */
    @Path("/reversegeotop")
    @Deserialization(value = GsonDeserializer.class)
    @Serialization(value = GsonSerializer.class)
    Object fetchReverseLocation(@QueryParameter(value = "") HashMap<String, Object> params,
                                @TargetThread(value = ThreadType.MAIN) Callback<ReverseResult> cb);
}
