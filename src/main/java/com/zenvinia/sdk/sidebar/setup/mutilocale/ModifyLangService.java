/*
 * Declares the RPC call that sends one profile option to the /passenger/profile/setsingleoption
 * path, using Gson to serialize the request and deserialize the reply.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.sdk.push.http.BaseObject;

import java.util.Map;

public interface ModifyLangService extends RpcService {
    /**
     * The same map is bound as both body and query parameters with empty names, and the callback
     * is delivered on the main thread; updateLocale2Server fills the map with token (when
     * present), option=lang and val.
     */
    @Deserialization(GsonDeserializer.class)
    @Serialization(GsonSerializer.class)
    @Path("/passenger/profile/setsingleoption")
    Object modifyLang(@BodyParameter("") @QueryParameter("") Map<String, String> map, @TargetThread(ThreadType.MAIN) RpcService.Callback<BaseObject> callback);
}
