/*
 * Sends an EID appeal check request to the server and hands the decoded SubmitResult to the
 * callback. The constructor fixes the endpoint once, choosing the encrypted or plain API name by
 * the face interface-encryption switch. Each check call builds a fresh AES key, encrypts the body
 * with it when that switch is on, and uses the same key to decrypt the reply. Errors reach the
 * callback as code 1 for a network failure and code 2 for an empty decrypted response.
 */
package com.didi.security.diface.appeal.eid;

import android.content.Context;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.encrypt.ParamsEncryptUtil;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.security.diface.appeal.model.EidAppealSubmitParam;
import com.didi.security.diface.appeal.model.SubmitResult;
import com.didi.security.diface.behavior.DiFaceService;
import com.didi.security.diface.utils.ApiUtil;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.HttpParamUtils;
import com.didichuxing.diface.utils.http.AbsHttpCallback;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// 检查是否可进行face+nfc
public class FaceNfcCheckModel {

    public final Context appContext;

    public final String url;

    public final String api;

    public FaceNfcCheckModel(Context context) {
        appContext = context.getApplicationContext();
        // The switch is read once here, so the endpoint stays fixed for this model; check reads
        // the switch again to choose the body format.
        api = ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString()) ? "dd_face_eid_appeal_check_v3_encrypt": "dd_face_eid_appeal_check_v3";
        url = OneSdkManager.getUrl(ApiUtil.path + "/" + api);
    }

    public void check(EidAppealSubmitParam param, byte[] photo, AbsHttpCallback<SubmitResult> callback) {
        //生成aes key
        final byte[] aesKey = Encrypter.generateAesKey();
        // The encrypted key goes into the param before serialization, so it travels inside rawJson
        // and in the query parameters built from it.
        param.buildExtra("sc", Encrypter.encryptAesKey(aesKey));
        Map<String, Object> bodyParams = new HashMap<>();
        String rawJson = new Gson().toJson(param);
        Map<String, Object> headerParams = HttpParamUtils.getQueryParam(rawJson);
        //组装body参数
        if (ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())) {
            // Encrypted mode sends only enReq, the AES-encrypted JSON, and key, the encrypted AES
            // key; plain mode sends the JSON's fields as a flat map.
            String enReq = Encrypter.encrypt(rawJson, aesKey);
            bodyParams.put("enReq", enReq);
            bodyParams.put("key", Encrypter.encryptAesKey(aesKey));
        } else {
            bodyParams = HttpParamUtils.convertObj2Map(rawJson);
        }

        RpcServiceFactory factory = new RpcServiceFactory(appContext);
        DiFaceService service = factory.newRpcService(DiFaceService.class, url);
        service.requestWithBinary(headerParams, bodyParams, new RpcService.Callback<String>() {
            @Override public void onSuccess(String result) {
                // The reply is decrypted with this request's own aesKey, which the callback
                // captures per call.
                String finalResult = ParamsEncryptUtil.decryptResponseData(result, aesKey);
                if (TextUtils.isEmpty(finalResult)) {
                    callback.onFailed(2, "server error");
                } else {
                    callback.onSuccess(GsonUtils.fromJson(finalResult, SubmitResult.class));
                }
            }

            @Override public void onFailure(IOException e) {
                String msg = e.getMessage();
                callback.onFailed(1, msg);
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public String getApi() {
        return api;
    }
}
