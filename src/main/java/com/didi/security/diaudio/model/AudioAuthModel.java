/*
 * Sends a voiceprint agreement signing request to the server and reports the outcome through an
 * AbsHttpCallback. audioSynToServer builds an RPC proxy for IAudioSynRequester bound to the URL
 * from getAuthSynUrl. It then merges extra fields into the parameter's dataJson and posts the
 * parameter as a JSON body. The RPC callback maps the answer to success or to one of two failure
 * codes: 1 when the transport fails with an IOException, and 2 when the server answers with a null
 * result or an apiCode other than 200.
 */
package com.didi.security.diaudio.model;

import android.content.Context;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diaudio.util.ApiUtil;
import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.dfbasesdk.http.SecurityAccessWsgInterceptor;
import com.didichuxing.dfbasesdk.interceptor.SignerRpcInterceptor;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.Map;

public class AudioAuthModel {

    /**
     * Holds the application context rather than the caller's context, so a short-lived context
     * passed in is not retained; every RPC factory is built from it.
     */
    public final Context appContext;

    public AudioAuthModel(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void audioSynToServer(AudioSynParam audioParam,
                                 AbsHttpCallback<AudioSynResult> callback) {
        // A new service proxy is created on each call, so the URL from getAuthSynUrl is resolved
        // again for every request.
        IAudioSynRequester requester = new RpcServiceFactory(appContext)
                .newRpcService(IAudioSynRequester.class, getAuthSynUrl());
        // Each buildDataJson call reparses and rewrites dataJson, so these three keys are merged
        // over the common extras the param started with; the clientOS put here replaces the one
        // from getCommonExtra.
        audioParam.buildDataJson("q", OneSdkManager.unitData());
        audioParam.buildDataJson("clientOS", "Android" + WsgSecInfo.osVersion());
        audioParam.buildDataJson("channel", "1");
        // Query parameters are passed as null, so the body carries all request data.
        requester.authSynToServer(null, audioParam, new RpcService.Callback<AudioSynResult>() {
            @Override
            public void onSuccess(AudioSynResult result) {
                // An apiCode of 200 is the only success; for example, a parsed body with apiCode
                // 500 goes to onFailed(2, "server error") even though the HTTP exchange itself
                // completed.
                if (result != null && result.apiCode == 200){
                    callback.onSuccess(result);
                }else{
                    callback.onFailed(2, "server error");
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Transport or conversion failures surface as code 1 with the exception message,
                // which Java allows to be null.
                callback.onFailed(1, e.getMessage());
            }
        });
    }

    public String getAuthSynUrl() {
        // Joins the current ApiUtil.path with the endpoint suffix and lets OneSdkManager.getUrl
        // turn that relative path into the request URL.
        return OneSdkManager.getUrl(ApiUtil.path + "/verification_voiceprint_signAgreement");
    }

    /**
     * BizAccessInterceptor applies to every method of this interface; the method adds signing and
     * security interceptors on top, with Gson conversion both ways for a JSON POST.
     */
    @Interception(BizAccessInterceptor.class)
    public interface IAudioSynRequester extends RpcService {
        /**
         * 声纹协议签署
         */
        @Interception({
                SignerRpcInterceptor.class,
                SecurityAccessWsgInterceptor.class
        })
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        @Post(contentType = "application/json")
        void authSynToServer(@QueryParameter("") Map<String, Object> queryParameters,
                             @BodyParameter("") AudioSynParam audioParam,
                             Callback<AudioSynResult> callback);
    }
}
