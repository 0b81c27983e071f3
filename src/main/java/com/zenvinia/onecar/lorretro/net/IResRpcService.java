/*
 * Declares getOperationCard, one form-encoded POST to the resource activity mget path. It reads
 * the reply through StringDeserializer and tags its Callback<String> for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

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

public interface IResRpcService extends RpcService {
    /**
     * The map is a body parameter only, encoded by FormSerializer.
     */
    @Post
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "os/gs/resapi/activity/mget")
    @Serialization(a = FormSerializer.class)
    void getOperationCard(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
