/*
 * RPC interface that fetches the law configuration with a GET to /passenger/getLawConf. The
 * caller's map goes under a QueryParameter with an empty name, Gson serializes the request and
 * deserializes the response, and the parsed LawResponse reaches the callback on the main thread.
 */
package com.zenvinia.sdk.login.net;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface LawService extends RpcService {

    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    @Get
    @Path("/passenger/getLawConf")
    Object getLawConf(@QueryParameter("") Map<String, Object> param,
                      @TargetThread(ThreadType.MAIN) Callback<LawResponse> callback);

}
