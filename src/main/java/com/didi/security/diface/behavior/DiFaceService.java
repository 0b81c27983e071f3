/*
 * Declares the POST endpoints that the face appeal code calls through RpcServiceFactory. The
 * annotations choose the body serializer, the interceptors, 30-second connect, write and read
 * timeouts, and main-thread delivery of the raw string reply.
 */
package com.didi.security.diface.behavior;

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
import com.didichuxing.foundation.rpc.annotation.Timeout;

import java.util.Map;

/**
 * @description DiFace接口
 */
@Interception(BizAccessInterceptor.class)
public interface DiFaceService extends RpcService {

    /**
     * The multipart form uses a fixed boundary, and MultiSerializerForAccessSecurity writes the
     * map's MemJpg values as file parts. The reply reaches the callback on the main thread, so
     * SubmitModel's listeners run there.
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Serialization(value = MultiSerializerForAccessSecurity.class) //含有多媒体文件的上传
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Timeout(connectTimeout = 30 * 1000, writeTimeout = 30 * 1000, readTimeout = 30 * 1000)
    void requestWithBinary(@QueryParameter("") Map<String, Object> queryParams, @BodyParameter("") Map<String, Object> bodyParams, @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);

    /**
     * Sends the body map as JSON through AccessSecurityGsonSerializer. The body map comes before
     * the query map here, the reverse of requestWithBinary, so callers must pass them in this
     * order.
     */
    @Post(contentType = "application/json")
    @Serialization(AccessSecurityGsonSerializer.class)
    @Deserialization(StringDeserializer.class)
    @Interception({SignerRpcInterceptor.class, SecurityAccessWsgInterceptor.class})
    @Timeout(connectTimeout = 30 * 1000, writeTimeout = 30 * 1000, readTimeout = 30 * 1000)
    Object requestWithoutBinary(@BodyParameter("") Map<String, Object> bodyParams, @QueryParameter("") Map<String, Object> queryParams, @TargetThread(ThreadType.MAIN) RpcService.Callback<String> callback);
}
