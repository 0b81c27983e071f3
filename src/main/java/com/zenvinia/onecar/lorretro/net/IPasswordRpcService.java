/*
 * Declares the password verification POST. Unlike the other services here, it sets
 * application/json on @Post and serializes the map with GsonSerializer. The reply is read as a
 * string through StringDeserializer on a callback tagged for ThreadType.MAIN.
 */
package com.zenvinia.onecar.lorretro.net;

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

import java.util.HashMap;

public interface IPasswordRpcService extends RpcService {
    @Post(a = "application/json")
    @Deserialization(a = StringDeserializer.class)
    @Path(a = "password/verifyPassword")
    @Serialization(a = GsonSerializer.class)
    void verifyPassword(@BodyParameter(a = "") HashMap<String, Object> hashMap, @TargetThread(a = ThreadType.MAIN) Callback<String> callback);
}
