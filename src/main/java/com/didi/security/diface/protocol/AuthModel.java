/*
 * Sends the two second-authorization requests for face verification: one asks the server for the
 * user's authorization state, and the other records that the user has signed. Both methods follow
 * the same path. They add common extras to the caller's parameter object and turn it into a
 * request map, which is plain, or an encrypted body plus a wrapped AES key when the face interface
 * encryption switch is on. They post the map through an RPC service built for the matching URL,
 * then decrypt and parse the string reply into a result for the callback. The AES key for each
 * call is kept in an instance field so the asynchronous reply can be decrypted with it.
 */
package com.didi.security.diface.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 人脸核身二次授权模块model
 */
public class AuthModel {

    public final Context context;
    /**
     * AES key of the latest auth-check request, generated only when encryption is on and read back
     * in that request's reply callback.
     */
    public byte[] authCheckKey = null;
    /**
     * Same role as authCheckKey, for the sign-sync request.
     */
    public byte[] synKey =null;

    public AuthModel(Context context) {
        // Keeps the application context, so a model held by a pending request does not hold on to
        // an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 同步已授权状态
     */
    public void authSynToServer(AuthSynParam authSyncParam, final AbsHttpCallback<AuthSyncResult> callback) {
        // Mutates the caller's param: these extras become part of what is serialized below, so
        // they must be added before the conversion.
        authSyncParam.buildExtra("q", OneSdkManager.unitData());
        authSyncParam.buildExtra("sdkVersion", OneSdkManager.getOneSdkVersion());
        authSyncParam.buildExtra("clientOS", "Android" + WsgSecInfo.osVersion());

        OneSdkParam oneSdkParam = OneSdkManager.getOneSdkParam();
        if (oneSdkParam != null) {
            authSyncParam.buildExtra("sessionId", oneSdkParam.oneId);
        }
        authSyncParam.buildExtra("channel", "1");

        Map map;
        // The same switch is read again in getAuthSynUrl to pick the encrypted or plain endpoint,
        // so body format and URL follow one setting.
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            map = new HashMap<>();
            JSONObject jsonObject = JsonUtils.convertToJSONObject(authSyncParam);
            // A fresh key is made for each call; the server gets it wrapped by encryptAesKey under
            // "key", and gets the JSON body encrypted with it under "enReq".
            synKey = Encrypter.generateAesKey();
            map.put("enReq", Encrypter.encrypt(jsonObject.toString(), synKey));
            map.put("key", Encrypter.encryptAesKey(synKey));
        } else {
            map = JsonUtils.convertToMap(authSyncParam);
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        DiFaceService didiFaceService = rpcServiceFactory.newRpcService(DiFaceService.class, getAuthSynUrl());
        didiFaceService.requestWithoutBinary(map, null,
                new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // Decrypts with the key read from the synKey field at the time the reply
                        // arrives.
                        s = ParamsEncryptUtil.decryptResponseData(s,synKey);
                        if (TextUtils.isEmpty(s)) {
                            // Code 2 marks an empty reply; transport errors below use code 1 with
                            // the exception message.
                            callback.onFailed(2, "server error");
                        } else {
                            AuthSyncResult result = GsonUtils.fromJson(s, AuthSyncResult.class);
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        String msg = e.getMessage();
                        callback.onFailed(1, msg);
                    }
                });
    }

    /**
     * 询问授权
     */
    public void fetchAuthCheckInfo(AuthCheckParam authCheckParam, final AbsHttpCallback<AuthResult> callback) {
        // Same extras, encryption and error codes as authSynToServer, but with authCheckKey and
        // the query endpoint.
        authCheckParam.buildExtra("q", OneSdkManager.unitData());
        authCheckParam.buildExtra("sdkVersion", OneSdkManager.getOneSdkVersion());
        authCheckParam.buildExtra("clientOS", "Android" + WsgSecInfo.osVersion());
        OneSdkParam oneSdkParam = OneSdkManager.getOneSdkParam();
        if (oneSdkParam != null) {
            authCheckParam.buildExtra("sessionId", oneSdkParam.oneId);
        }
        authCheckParam.buildExtra("channel", "1");
        Map map;
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            map = new HashMap<>();
            JSONObject jsonObject = JsonUtils.convertToJSONObject(authCheckParam);
            authCheckKey = Encrypter.generateAesKey();
            map.put("enReq", Encrypter.encrypt(jsonObject.toString(), authCheckKey));
            map.put("key", Encrypter.encryptAesKey(authCheckKey));
        } else {
            map = JsonUtils.convertToMap(authCheckParam);
        }
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        DiFaceService didiFaceService = rpcServiceFactory.newRpcService(DiFaceService.class, getAuthCheckUrl());
        didiFaceService.requestWithoutBinary(map, null,
                new RpcService.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        s = ParamsEncryptUtil.decryptResponseData(s,authCheckKey);
                        if (TextUtils.isEmpty(s)) {
                            callback.onFailed(2, "server error");
                        } else {
                            AuthResult checkResult = GsonUtils.fromJson(s, AuthResult.class);
                            callback.onSuccess(checkResult);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        String msg = e.getMessage();
                        callback.onFailed(1, msg);
                    }
                });
    }

    public String getAuthCheckUrl() {
        // With encryption on, the path passed to getUrl is
        // sec/risk-gateway/common/dd_face_auth_query_unsigned_encrypt; with it off, the _encrypt
        // suffix is dropped.
        return OneSdkManager.getUrl(ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())
                ? "/dd_face_auth_query_unsigned_encrypt" : "/dd_face_auth_query_unsigned"));
    }

    public String getAuthSynUrl() {
        // Resolved at call time, so the sign-sync callbacks in SignAgreementWatcher log the URL
        // for the switch's state at that moment.
        return OneSdkManager.getUrl(ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())
                ? "/dd_face_auth_sign_encrypt" : "/dd_face_auth_sign"));
    }

}
