/*
 * Declares the bind, config and unbind endpoints as an RPC interface; NsNetServiceUtil binds it to
 * a base host at call time. Bind and unbind replies are parsed with Gson into BizBindData, while
 * getConfig is a GET whose body comes back as a raw string. Callbacks for all three are set to run
 * on the main thread.
 */
package com.didi.sdk.numsecurity.net.service;

import com.didi.sdk.numsecurity.net.model.BizBindData;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface NsBusinessService extends RpcService {

    /**
     * Reply parsed by Gson into BizBindData; the callback runs on the main thread, so it can touch
     * UI directly.
     */
    @Path(a = "/mp/axb/api/bind")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object getNsBindData(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BizBindData> callback);

    @Path(a = "/graveyard/mp/axb/getConf")
    @Deserialization(a = StringDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    @Get
    Object getConfig(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);

    /**
     * Same serialization and main-thread delivery as getNsBindData, under the unbind path.
     */
    @Path(a = "/mp/axb/api/unbind")
    @Deserialization(a = GsonDeserializer.class)
    @Serialization(a = GsonSerializer.class)
    Object unBind(@QueryParameter(a = "") HashMap<String, String> params, @TargetThread(a = ThreadType.MAIN) Callback<BizBindData> callback);

}
