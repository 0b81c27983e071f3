/*
 * Sends a face SDK authorization request over the RPC layer and hands the decrypted, JSON-parsed
 * reply to the caller's callback. requestAuth builds the service for a gateway path and encrypts
 * the body with a fresh AES key. The same key then decrypts the response inside the RPC callback,
 * so no state is shared between requests.
 */
package com.didi.security.diface.fpp;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.behavior.DiFaceService;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.util.Map;

/**
 * 授权接口model类
 */
public class FppAuthModel {

    public final Context appContext;

    public FppAuthModel(Context context) {
        appContext = context.getApplicationContext();
    }

    public void requestAuth(Map<String, Object> bodyParam, final AbsHttpCallback<FppAuthResult> callback) {
        RpcServiceFactory factory = new RpcServiceFactory(appContext);
        // A remote flag for the face business type picks the path with the encrypt suffix; the
        // body below is encrypted with the new key on either path.
        String path = ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ?
                "/sec/risk-gateway/common/dd_face_faceplus_sdk_auth_encrypt" : "/sec/risk-gateway/common/dd_face_faceplus_sdk_auth";
        String url = OneSdkManager.getUrl(path);
        DiFaceService requester = factory.newRpcService(DiFaceService.class, url);
        Map<String, Object> queryParam = HttpParamUtils.getQueryParam(GsonUtils.toJson(bodyParam));
        // A new key is made for each call and captured by the callback, since only this key can
        // decrypt this request's response.
        final byte[] key = Encrypter.generateAesKey();
        Map<String, Object> reqParams = ParamsEncryptUtil.encryptRequestBody(bodyParam, key);
        requester.requestWithoutBinary(reqParams, queryParam, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                String plainData = ParamsEncryptUtil.decryptResponseData(response, key);
                // Code 2 marks a reply that decrypts to an empty string; code 1 below marks a
                // transport IOException, passed on with its message.
                if (TextUtils.isEmpty(plainData)) {
                    callback.onFailed(2, "server error");
                } else {
                    callback.onSuccess(GsonUtils.fromJson(plainData, FppAuthResult.class));
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailed(1, e.getMessage());
            }
        });
    }
}
