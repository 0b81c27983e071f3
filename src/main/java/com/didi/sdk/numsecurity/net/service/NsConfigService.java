/*
 * Declares the config and post-call endpoints, each under the shared MobileProtect path prefix set
 * on the interface. Both parse their reply with Gson into NsResponse. Their callbacks run on a
 * worker thread, so a caller must move to the main thread before touching UI.
 */
package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.NsResponse;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Prefix joined in front of each method's own path, e.g. /getConf becomes
 * /api-mobile-protect/MobileProtect/getConf.
 */
@Path(a = "/api-mobile-protect/MobileProtect")
public interface NsConfigService extends RpcService{

    /**
     * Takes an Object-valued map, so it can carry the raw double lat/lng from createConfigParams.
     */
    @Path(a = "/getConf")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getNsConfig(@QueryParameter(a="") HashMap<String, Object> params, @TargetThread(a = ThreadType.WORKER) Callback<NsResponse> callback);

    /**
     * Same shape and worker-thread delivery as getNsConfig, under the postCall path.
     */
    @Path(a = "/postCall")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getNsPostCall(@QueryParameter(a="") HashMap<String, Object> params, @TargetThread(a = ThreadType.WORKER) Callback<NsResponse> callback);
}
