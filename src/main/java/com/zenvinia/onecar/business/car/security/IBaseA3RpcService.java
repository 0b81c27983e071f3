/*
 * Declares the device-info RPC: a form-encoded POST whose response arrives as a raw string on a
 * worker thread.
 */
package com.zenvinia.onecar.business.car.security;

import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;

public interface IBaseA3RpcService extends RpcService {
    /**
     * The same map is annotated as both body and query parameters; the path is relative to the
     * base URL passed to RpcServiceFactory in BaseA3Request, and the Callback receives the body as
     * an unparsed string.
     */
    @Post
    @Deserialization(value = StringDeserializer.class)
    @Path(value = "passenger/pGetDeviceinfo")
    @Serialization(value = FormSerializer.class)
    void getDeviceInfo(@BodyParameter(value = "") @QueryParameter(value = "") HashMap<String, Object> hashMap, @TargetThread(value = ThreadType.WORKER) Callback<String> callback);
}
