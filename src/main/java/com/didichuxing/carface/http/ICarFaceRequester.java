/*
 * Declares the car-face gateway calls as an RPC service, which HttpRequester turns into a proxy
 * rooted at the base URL. Each method posts to a path under that URL and serialises its body
 * parameters with the named serializer. It then runs the listed interceptors and uses Gson to
 * deserialise the reply into a NewBaseResult wrapping the result type. Results arrive through the
 * callback on the main thread, so callers can update views directly. The nested adapter gives a
 * callback whose success and failure methods are empty.
 */
package com.didichuxing.carface.http;

import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Retry;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * The interface-level interception lists BizAccessInterceptor, and the method-level annotations
 * below name further interceptors.
 */
@Interception(value = BizAccessInterceptor.class)
public interface ICarFaceRequester extends RpcService {

    /**
     * Sends JSON with the session id, token, SDK version and extra string. It is the only call
     * here annotated with a retry value and with SecurityAccessWsgInterceptor.
     */
    @Post(contentType = "application/json")
    @Path(value = "/dd_carface_guide")
    @Retry(value = 2)
    @Serialization(value = GsonSerializer.class)
    @Interception(value = {SecurityAccessWsgInterceptor.class, SignerRpcInterceptor.class})
    @Deserialization(value = GsonDeserializer.class)
    void getGuideConfig(
            @BodyParameter(value = "sessionId") String sessionId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "sdkVersion") String sdkVersion,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) AbsRpcCallback<NewBaseResult<GuideResult>,
                    GuideResult> callback);

    /**
     * Fixed multipart boundary: the serializer's part delimiters have to match it, because
     * multipart/form-data bodies are split on the boundary named in this header.
     */
    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Path(value = "/dd_carface_verify3")
    @Serialization(value = MultiSerializerForAccessSecurity.class)
    @Interception(value = {SignerRpcInterceptor.class})
    @Deserialization(value = GsonDeserializer.class)
    void uploadTimeoutPic(
            @BodyParameter(value = "sessionId") String sessionId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "timeoutImg") MultiSerializerForAccessSecurity.MemJpg timeoutImg,
            @BodyParameter(value = "coordinate") String coordinate,
            @BodyParameter(value = "plateCoordinate") String plateCoordinate,
            @BodyParameter(value = "aliveStatus") int aliveStatus,
            @BodyParameter(value = "aliveMsg") String aliveMsg,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) AbsRpcCallback<NewBaseResult<VerifyResult>,
                    VerifyResult> callback);

    @Post(contentType = "multipart/form-data; boundary=a19Okqhm4oK6FWIfN10PH3X895WZYD-k_OK")
    @Path(value = "/dd_carface_verify3")
    @Serialization(value = MultiSerializerForAccessSecurity.class)
    @Interception(value = {SignerRpcInterceptor.class})
    @Deserialization(value = GsonDeserializer.class)
    void verify(
            @BodyParameter(value = "sessionId") String sessionId,
            @BodyParameter(value = "token") String token,
            @BodyParameter(value = "video") File video,
            @BodyParameter(value = "bestImg") MultiSerializerForAccessSecurity.MemJpg bestImg,
            @BodyParameter(value = "mark") int mark,
            @BodyParameter(value = "markPic") MultiSerializerForAccessSecurity.MemJpg markPic,
            @BodyParameter(value = "firstSecondVideo") File firstSecondVideo,
            @BodyParameter(value = "suspectImg1") MultiSerializerForAccessSecurity.MemJpg suspectImg1,
            @BodyParameter(value = "suspectImg2") MultiSerializerForAccessSecurity.MemJpg suspectImg2,
            @BodyParameter(value = "timeoutImg") MultiSerializerForAccessSecurity.MemJpg timeoutImg,
            @BodyParameter(value = "coordinate") String coordinate,
            @BodyParameter(value = "plateCoordinate") String plateCoordinate,
            @BodyParameter(value = "aliveStatus") int aliveStatus,
            @BodyParameter(value = "aliveMsg") String aliveMsg,
            @BodyParameter(value = "extra") String extra,
            @QueryParameter(value = "") Map<String, Object> map,
            @TargetThread(value = ThreadType.MAIN) AbsRpcCallback<NewBaseResult<VerifyResult>,
                    VerifyResult> callback);

    /**
     * Generic over the wrapped result R and its NewBaseResult envelope T, matching callback types
     * such as AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult>. Both overrides are empty
     * and final, so a request using it discards the outcome.
     */
    class RpcCallbackAdapter<T extends NewBaseResult<R>,
            R extends Serializable> extends AbsRpcCallback<T, R> {

        @Override
        protected final void onSuccess(R result, int errno, String errmsg) {

        }

        @Override
        protected final void onFailure(int errno, String errmsg) {

        }
    }
}
