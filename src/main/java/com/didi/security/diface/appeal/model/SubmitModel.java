/*
 * Uploads face-appeal material as a multipart request and reports the parsed SubmitResult through
 * an AbsHttpCallback. Each call makes a new AES key, and that key encrypts the compressed photo
 * and, when interface encryption is on for the face business type, the whole JSON request as well.
 * With encryption on, the encrypted request goes out as "enReq" beside the encrypted key as "key";
 * otherwise the JSON fields go out as plain body entries. The same switch picks the endpoint
 * suffix. Replies are decrypted with the key of the call that sent them.
 */
package com.didi.security.diface.appeal.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.DFileUtils;
import com.didi.security.diface.appeal.AppealParam;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.http.MultiSerializerForAccessSecurity;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitModel {
    /**
     * Application context only, used to build a new RpcServiceFactory on every send.
     */
    public final Context appContext;

    /**
     * Holds the latest call's key; each callback keeps its own request's key to decrypt the
     * reply.
     */
    public byte[] aesKey = null;

    public SubmitModel(Context context) {
        // Taking the application context means an Activity passed in is not kept alive by this
        // model.
        appContext = context.getApplicationContext();
    }

    public void submit(AppealParam param, byte[] image, final AbsHttpCallback<SubmitResult> listener) {
        List<String> fileParamNames = new ArrayList<>();
        List<MultiSerializerForAccessSecurity.MemJpg> fileParams = new ArrayList<>();
        // The key must be set before the image is encrypted and before send, since send reads the
        // aesKey field for the body and the reply.
        aesKey = Encrypter.generateAesKey();
        // Added before send serializes param, so the encrypted key lands in the request JSON as
        // the "sc" extra.
        param.buildExtra("sc", Encrypter.encryptAesKey(aesKey));
        fileParamNames.add("bareHeadPhoto");
        // The photo is compressed, then encrypted, and sent as file "face.jpg" under the form
        // field "bareHeadPhoto".
        fileParams.add(new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(DFileUtils.compressBitmap(image), aesKey), "face.jpg"));
        send(param, fileParamNames, fileParams, listener);
    }

    /**
     * Submit with files the caller has already prepared (PhotoSubmitAct encrypts the photo with
     * its own key, sent as "sc"); the request itself is encrypted with a fresh key as above.
     * type: PhotoSubmitAct passes 0; nothing else is known of it, so it is not sent.
     */
    public void submit(AppealParam param, List<String> fileParamNames, List<MultiSerializerForAccessSecurity.MemJpg> fileParams, final AbsHttpCallback<SubmitResult> listener, int type) {
        aesKey = Encrypter.generateAesKey();
        send(param, fileParamNames, fileParams, listener);
    }

    private void send(AppealParam param, List<String> fileParamNames, List<MultiSerializerForAccessSecurity.MemJpg> fileParams, final AbsHttpCallback<SubmitResult> listener) {
        // Serialized once, so the query parameters and the body are both derived from the same
        // JSON.
        String jsonRes = new Gson().toJson(param);

        Map<String, Object> queryMap = HttpParamUtils.getQueryParam(jsonRes);
        Map<String, Object> bodyMap = new HashMap<>();

        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            bodyMap.put("enReq", Encrypter.encrypt(jsonRes, aesKey));
            bodyMap.put("key", Encrypter.encryptAesKey(aesKey));
        } else {
            // Replaces the empty map with the request fields, so the body carries plain values
            // instead of "enReq" and "key".
            bodyMap = HttpParamUtils.convertObj2Map(jsonRes);
        }

        // Files are attached only when names and files pair up; with, say, two names and one file,
        // nothing is attached and the request is still sent.
        if (fileParamNames.size() == fileParams.size()) {
            for (int i = 0; i < fileParamNames.size(); i++) {
                bodyMap.put(fileParamNames.get(i), fileParams.get(i));
            }
        }

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
        // The "_encrypt" variant is chosen by the same switch that decided the body shape above,
        // and OneSdkManager.getUrl turns the path into the full request URL.
        String url = ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_appeal_material_submit_encrypt" : "/dd_face_appeal_material_submit");
        DiFaceService requ = rpcServiceFactory.newRpcService(DiFaceService.class, OneSdkManager.getUrl(url));
        // Copied to a local so a later submit that overwrites aesKey cannot change the key used to
        // decrypt this reply.
        final byte[] requestKey = aesKey;
        requ.requestWithBinary(queryMap, bodyMap, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String o) {
                String res = ParamsEncryptUtil.decryptResponseData(o, requestKey);
                // A reply that decrypts to null or empty is reported as code 2, keeping it apart
                // from transport failures.
                if (TextUtils.isEmpty(res)) {
                    listener.onFailed(2, "server error");
                } else {
                    listener.onSuccess(GsonUtils.fromJson(res, SubmitResult.class));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException message is passed through unchanged and may be null; transport
                // failures always use code 1.
                String errMsg = e.getMessage();
                listener.onFailed(1, errMsg);
            }
        });
    }

    /**
     * Repeats submit and send for the eid appeal check, but the encrypted photo goes under
     * "userImage" and the request is posted to the eid check v2 endpoint.
     */
    public void eidAppealSubmit(EidAppealSubmitParam param, byte[] image, final AbsHttpCallback<SubmitResult> listener) {
        List<String> fileParamNames = new ArrayList<>();
        List<MultiSerializerForAccessSecurity.MemJpg> fileParams = new ArrayList<>();
        aesKey = Encrypter.generateAesKey();
        fileParamNames.add("userImage");
        fileParams.add(new MultiSerializerForAccessSecurity.MemJpg(Encrypter.encrypt(DFileUtils.compressBitmap(image), aesKey), "face.jpg"));
        param.buildExtra("sc", Encrypter.encryptAesKey(aesKey));
        String jsonRes = new Gson().toJson(param);
        Map<String, Object> queryMap = HttpParamUtils.getQueryParam(jsonRes);
        Map<String, Object> bodyMap = new HashMap<>();
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            bodyMap.put("enReq", Encrypter.encrypt(jsonRes, aesKey));
            bodyMap.put("key", Encrypter.encryptAesKey(aesKey));
        } else {
            bodyMap = HttpParamUtils.convertObj2Map(jsonRes);
        }
        // Both lists hold exactly one entry here, so the photo is always attached.
        if (fileParamNames.size() == fileParams.size()) {
            for (int i = 0; i < fileParamNames.size(); i++) {
                bodyMap.put(fileParamNames.get(i), fileParams.get(i));
            }
        }

        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
        String url = ApiUtil.path + (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "/dd_face_eid_appeal_check_v2_encrypt" : "/dd_face_eid_appeal_check_v2");
        DiFaceService requ = rpcServiceFactory.newRpcService(DiFaceService.class, OneSdkManager.getUrl(url));
        // Captured for the same reason as in send: a concurrent submit must not swap the
        // decryption key.
        final byte[] requestKey = aesKey;
        requ.requestWithBinary(queryMap, bodyMap, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String o) {
                String res = ParamsEncryptUtil.decryptResponseData(o, requestKey);
                if (TextUtils.isEmpty(res)) {
                    listener.onFailed(2, "server error");
                } else {
                    listener.onSuccess(GsonUtils.fromJson(res, SubmitResult.class));
                }
            }

            @Override
            public void onFailure(IOException e) {
                String errMsg = e.getMessage();
                listener.onFailed(1, errMsg);
            }
        });

    }


}
