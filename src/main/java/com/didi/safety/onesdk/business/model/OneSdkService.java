package com.didi.safety.onesdk.business.model;

import com.didichuxing.dfbasesdk.http.AccessSecurityGsonSerializer;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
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

/**
 * The verification server's init and upload calls. init sends a JSON body; upload sends the
 * pictures and videos as a multipart body. The WsgEnv variants add the security-environment
 * header. Answers arrive as raw JSON text on the main thread.
 */
@Interception(BizAccessInterceptor.class)
public interface OneSdkService extends RpcService {

    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Interception(SignerRpcInterceptor.class)
    Object init(@BodyParameter("") Map<String, Object> body,
                @QueryParameter("") Map<String, Object> query,
                @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    Object initWithWsgEnv(@BodyParameter("") Map<String, Object> body,
                          @QueryParameter("") Map<String, Object> query,
                          @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @Post(contentType = "multipart/form-data")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(StringDeserializer.class)
    @Interception(SignerRpcInterceptor.class)
    Object upload(@BodyParameter("") Map<String, Object> body,
                  @QueryParameter("") Map<String, Object> query,
                  @TargetThread(ThreadType.MAIN) Callback<String> callback);

    @Post(contentType = "multipart/form-data")
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    Object uploadWithWsgEnv(@BodyParameter("") Map<String, Object> body,
                            @QueryParameter("") Map<String, Object> query,
                            @TargetThread(ThreadType.MAIN) Callback<String> callback);
}
