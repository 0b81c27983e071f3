/*
 * Declares the HTTP endpoint used for walk-line searches, built by the RPC framework from its
 * annotations. The interface-level annotations attach UrlRpcInterceptorV2 as an interceptor and
 * RootCATransporter as the transport. The single method sends the whole map as query parameters to
 * the walkingguideline path, with Gson handling serialisation and parsing of the
 * DidiWalkLineResult.
 */
package com.didi.sdk.map.walknavi.didiwalkline;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.walknavi.didiwalkline.entity.DidiWalkLineResult;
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
public interface RpcServiceWalkLine extends RpcService {
    @Deserialization(a = GsonDeserializer.class)
    @Path(a = "/walkingguideline")
    @Serialization(a = GsonSerializer.class)
    Object fetchDidiWalkLine(@QueryParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) RpcService.Callback<DidiWalkLineResult> callback);
}
