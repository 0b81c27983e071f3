/*
 * Declares one POST to the realtime driver stat path. It sends a map tagged as both a body and a
 * query parameter and reads the reply as a string on a Callback<String> tagged for
 * ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

public interface ICommonRpcService extends RpcService {
    /**
     * Takes a Map rather than the HashMap most services in this package use, so any Map
     * implementation can be passed.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "gulfstream/realtimeDriverStat/get_driver_loc_json")
    void sendLocationCallNearDrivers(@BodyParameter(a = "") @QueryParameter(a = "") Map<String, Object> map, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
