/*
 * Declares two form-encoded POST endpoints for activity resources: one fetches render information
 * and the other fetches marketing card slot information.
 */
package com.didichuxing.publicservice.network;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

/**
 * getRenderInfo returns the response string directly, so the call waits for the reply on the
 * calling thread. getOperationCard instead delivers the string through a callback on the main
 * thread. Both send their map as form fields.
 */
public interface IResourceService extends RpcService {

    /**
     * 获取渲染信息
     */
    @Path("/activity/render")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    String getRenderInfo(@BodyParameter("")Map<String,String> params);

    /**
     * 获取营销卡片位信息
     */
    @Path("/activity/mget")
    @Post
    @Serialization(FormSerializer.class)
    @Deserialization(StringDeserializer.class)
    void getOperationCard(@BodyParameter("") HashMap<String, String> params, @TargetThread(ThreadType.MAIN) Callback<String> callback);

}
