/*
 * Declares the RPC endpoint that reports an advertisement as invalid to the server; instances come
 * from an RPC service factory that reads these annotations.
 */
package com.didichuxing.publicservice.network;

import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

/**
 * Gson serializes the params map as the JSON request body, the reply comes back as a raw string,
 * and the callback runs on the main thread.
 */
public interface ADTrackService extends RpcService {

    /**
     * 上报广告失效
     */
    @Path("/commercial/resource/ad/invalidity")
    @Post(contentType = "application/json")
    @Serialization(GsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    void reportInvalid(@BodyParameter("")Map<String,Object> params,@TargetThread(ThreadType.MAIN)Callback<String> callback);

}
