/*
 * Declares an RPC service whose one call POSTs a map as a JSON body, sends a second map as query
 * parameters, and delivers the response as a plain string to a callback on the main thread. Every
 * call goes through BizAccessInterceptor, which is set on the interface. This method also goes
 * through a signing interceptor and a security interceptor.
 */
package com.didi.security.diaudio.behavior;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.Map;

@Interception(BizAccessInterceptor.class)
public interface BehaviorTraceUploadService extends RpcService {

    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    Object behaviorTraceUpload(@BodyParameter("") Map<String, Object> map,
                               @QueryParameter("") Map<String, Object> queryMap,
                               @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
