/*
 * Declares a reverse-geocoding RPC endpoint for the RPC framework's annotations to turn into a
 * request. Each call sends a map of query parameters to the reverse lookup path. The body is
 * serialized and deserialized with Gson, and a ReverseResult is delivered to the callback on the
 * main thread.
 */
package com.didi.sdk.map.mapbusiness.reverselocation.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.mapbusiness.reverselocation.ReverseResult;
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
 * The transport and interceptor classes set here apply to every method of this interface.
 */
@Transportation(b = RootCATransporter.class)
@Interception(a = UrlRpcInterceptorV2.class)
public interface RpcServiceReverse extends RpcService {

    /**
     * The returned Object is untyped; the result arrives through the callback instead.
     */
    @Path(a = "/reversegeotop")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    Object fetchReverseLocation(
            @QueryParameter(a = "") HashMap<String, Object> params,
            @TargetThread(a = ThreadType.MAIN) Callback<ReverseResult> callback);

}
