/*
 * Sends two JSON POST requests, one to "dd_face_auth_query_unsigned" and one to
 * "dd_face_auth_sign". Each builds an RPC service for the URL from HttpUtils.buildUrl and attaches
 * DifaceApi extras to the parameter object. It then sends that object twice: flattened into query
 * parameters after Gson serialization, and as the request body. Results and IO failures reach the
 * caller's AbsHttpCallback through HttpUtils.handleSuccess and handleFailure. Both service
 * interfaces declare BizAccessInterceptor interception.
 */
package com.didichuxing.diface.init.protocol;

import android.content.Context;

import com.didichuxing.dfbasesdk.http.BizAccessInterceptor;
import com.didichuxing.diface.utils.DifaceApi;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.diface.utils.http.BaseResult;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

public class AuthModel {

    private Context context;

    public AuthModel(Context context) {
        // Keeps only the application context, so an Activity passed in is not retained by this
        // model or by the factories built from it.
        this.context = context.getApplicationContext();
    }

    public final void requestAuthCheck(AuthCheckParam authCheckParam, final AbsHttpCallback<AuthResult> callback) {
        IAuthCheckRequester requester = new RpcServiceFactory(context).newRpcService(IAuthCheckRequester.class, HttpUtils.buildUrl("dd_face_auth_query_unsigned"));
        // Extras must be set before the Gson call below, or the query parameters would be built
        // without them.
        authCheckParam.setExtra(DifaceApi.getExtras());
        requester.getAuthCheckInfo(HttpUtils.getQueryParams(new Gson().toJson(authCheckParam)), authCheckParam, new RpcService.Callback<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                deliverAuthResult(authResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.handleFailure(callback, e);
            }

            private void deliverAuthResult(AuthResult result) {
                HttpUtils.handleSuccess(callback, result);
            }
        });
    }


    /**
     * 鉴权上报
     * 把鉴权结果同步到服务器
     */
    public final void requestAuthSyn(AuthSynParam param, final AbsHttpCallback<BaseResult> callback) {
        IAuthSynRequester requester = new RpcServiceFactory(context).newRpcService(IAuthSynRequester.class, HttpUtils.buildUrl("dd_face_auth_sign"));
        // authSynToServer declares its body as AuthCheckParam, so this AuthSynParam is passed as
        // that type. Extras are set before serialization here too.
        param.setExtra(DifaceApi.getExtras());
        requester.authSynToServer(HttpUtils.getQueryParams(new Gson().toJson(param)), param, new RpcService.Callback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult) {
                deliverBaseResult(baseResult);
            }

            @Override
            public void onFailure(IOException e) {
                HttpUtils.handleFailure(callback, e);
            }

            private void deliverBaseResult(BaseResult result) {
                HttpUtils.handleSuccess(callback, result);
            }
        });
    }

    @Interception(BizAccessInterceptor.class)
    public interface IAuthCheckRequester extends RpcService {

        /**
         * 实人请求Rpc
         */
        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void getAuthCheckInfo(@QueryParameter("") Map<String, Object> params, @BodyParameter("") AuthCheckParam body, RpcService.Callback<AuthResult> callback);
    }

    @Interception(BizAccessInterceptor.class)
    public interface IAuthSynRequester extends RpcService {

        @Post(contentType = "application/json")
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void authSynToServer(@QueryParameter("") Map<String, Object> params, @BodyParameter("") AuthCheckParam body, RpcService.Callback<BaseResult> callback);
    }

}
