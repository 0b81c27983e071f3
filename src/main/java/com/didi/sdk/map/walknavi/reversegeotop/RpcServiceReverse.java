/*
 * Declares the reverse-geocoding RPC endpoint that ReverseEntrance calls through its proxy. The
 * interface-level annotations attach an interceptor class and a transport class to every call on
 * this service.
 */
package com.didi.sdk.map.walknavi.reversegeotop;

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

import java.util.HashMap;

@Interception(a = UrlRpcInterceptorV2.class)
@Transportation(b = RootCATransporter.class)
public interface RpcServiceReverse extends RpcService {

    /**
     * Requests go to /reversegeotop under the base URL given when the client is created. The map
     * is passed as query parameters, and bodies are converted with Gson. The callback is delivered
     * on the main thread, so listeners may touch the UI directly.
     */
    @Path(a = "/reversegeotop")
    @Serialization(a = GsonSerializer.class)
    @Deserialization(a = GsonDeserializer.class)
    Object fetchReverseLocation(@QueryParameter(a = "") HashMap<String, Object> postParam, @TargetThread(a = ThreadType.MAIN) Callback<ReverseResult> callBack);

}
