/*
 * Declares the recommendation RPC endpoint for the foundation RPC framework, which builds the
 * implementation from these annotations. A caller passes a parameter map and a callback, and the
 * framework sends the request to the /addrrecommend path. It encodes and decodes with Gson and
 * hands a RecommendResult to the callback.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.net;

import com.didi.map.certificateencryption.RootCATransporter;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.sdk.map.mapbusiness.recommendpoi.RecommendResult;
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
 * Every call on this interface passes through UrlRpcInterceptorV2 and is sent by
 * RootCATransporter.
 */
@Interception(value = UrlRpcInterceptorV2.class)
@Transportation(transporter = RootCATransporter.class)

public interface RpcServiceRecommend extends RpcService {

    /**
     * The map's entries become the query parameters, and the annotation gives no fixed name for
     * them; the callback is requested on the main thread, so it may touch UI directly.
     */
    @Serialization(value = GsonSerializer.class)
    @Deserialization(value = GsonDeserializer.class)
    @Path(value = "/addrrecommend")
    void fetchRecommendPoi(@QueryParameter(value = "") HashMap<String, Object> params,
                           @TargetThread(value = ThreadType.MAIN) Callback<RecommendResult> callback);

}
