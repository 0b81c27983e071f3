/*
 * Declares the two gateway calls of the mask flow as an RpcService interface whose annotations
 * describe each request: getGuideConfig fetches the guide text configuration and verify submits a
 * face image for mask recognition. Replies are deserialized with Gson into NewBaseResult wrappers
 * and handed to an AbsRpcCallback on the main thread. Both calls pass through BizAccessInterceptor
 * and SignerRpcInterceptor, because the interception is declared once on the interface rather than
 * per method.
 */
package com.didichuxing.diface.gauze.http;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.gauze.http.data.GauzeCompareResult;
import com.didichuxing.diface.gauze.http.data.GauzeGuideResult;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

/**
 * getGuideConfig sends sessionId, token, sdkVersion, data and extra as a Gson-serialized body
 * under a JSON content type. verify sends sessionId, token, the in-memory JPEG as bestImg and
 * extra through MultiSerializerForAccessSecurity as multipart form data. Both methods carry the
 * same Retry annotation and differ only in path, serializer and result type.
 */
@Interception({BizAccessInterceptor.class, SignerRpcInterceptor.class})
public interface IGauzeRequester extends RpcService {

    /**
     * 0. 请求引导文案配置
     */
    @Post(a = "application/json")
    @Path("/dd_mask_guide")
    @Retry(a = 2)
    @Serialization(GsonSerializer.class)
    @Deserialization(GsonDeserializer.class)
    void getGuideConfig(@BodyParameter(a = "sessionId") String sessionId,
                        @BodyParameter(a = "token") String token,
                        @BodyParameter(a = "sdkVersion") String sdkVersion,
                        @BodyParameter(a = "data") String guideData,
                        @BodyParameter(a = "extra") String extra,
                        @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeGuideResult>, GauzeGuideResult> callback);

    /**
     * 1. 口罩识别请求
     */
    @Post(a = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Path("/dd_mask_verify")
    @Retry(a = 2)
    @Serialization(MultiSerializerForAccessSecurity.class)
    @Deserialization(GsonDeserializer.class)
    void verify(@BodyParameter(a = "sessionId") String sessionId,
                @BodyParameter(a = "token") String token,
                @BodyParameter(a = "bestImg") MultiSerializerForAccessSecurity.MemJpg memJpg,
                @BodyParameter(a = "extra") String extra,
                @TargetThread(ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GauzeCompareResult>, GauzeCompareResult> callback);

}
