/*
 * Encrypts outgoing request maps and decrypts the encrypted part of responses, both gated by the
 * same remote switch for the face business type. On the request side, every non-media entry is
 * moved into a JSON payload that is encrypted under "enReq", with the encrypted key added under
 * "key". On the response side, data.result is replaced with its decrypted JSON when it carries an
 * "enRes" field.
 */
package com.didi.safety.onesdk.encrypt;

import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.util.JsonUtils;
import com.didichuxing.dfbasesdk.encrypt.Decrypter;
import com.didichuxing.dfbasesdk.encrypt.Encrypter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ParamsEncryptUtil {

    //解密返回参数
    public static String decryptResponseData(String reqResponse, byte[] key) {
        try{
            if (TextUtils.isEmpty(reqResponse)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(reqResponse);
            // A response with no apiCode field still passes through; only a present, non-200 code
            // yields null.
            if (jsonObject.has("apiCode") && jsonObject.optInt("apiCode") != 200) {
                return null;
            }
            JSONObject secDataObject = jsonObject.optJSONObject("data");
            // When the switch is off, the response is returned re-serialized but otherwise
            // unchanged.
            if(ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())){
                if(secDataObject != null){
                    JSONObject secDetailObject = secDataObject.optJSONObject("result");
                    if(secDetailObject != null && secDetailObject.has("enRes")){
                        String enRes = secDetailObject.optString("enRes");
                        //解密
                        String response = Decrypter.decrypt(enRes, key);
                        // If the decrypted text is not a JSON object, the JSONException is caught
                        // below and rethrown.
                        secDataObject.put("result", new JSONObject(response));
                        jsonObject.put("data", secDataObject);
                    }
                }
            }
            return jsonObject.toString();
        }catch (Exception e){
            // Parse and decrypt failures reach the caller as an unchecked exception rather than
            // null.
            throw new RuntimeException(e);
        }
    }

    //加密请求参数
    public static Map<String, Object> encryptRequestBody(Map<String, Object> params, byte[] key) {
        //ab加密开关
        if(!ApolloHolder.isInterfaceEncrypt(BIZ_TYPE.TYPE_FACE.toString())){
            // Switch off: the caller's map is returned as is, with nothing encrypted.
            return params;
        }

        Map<String, Object> requestParams = new HashMap<>();

        //挑出需要加密的参数并从原参数中移除（图片、视频等参数除外）
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Matching is case-sensitive substring matching: "facePic" is kept in clear text,
            // while "userImage" is encrypted because it holds "Image", not "image".
            if (param.getKey().contains("image") || param.getKey().contains("Pic") || param.getKey().contains("video") || param.getKey().contains("dataZip")) {
                continue;
            }
            keys.add(param.getKey());
            requestParams.put(param.getKey(), param.getValue());
        }
        // Keys are removed after the loop, because removing them during entrySet iteration would
        // throw ConcurrentModificationException.
        for (String key2 : keys) {
            params.remove(key2);
        }

        //加密请求参数 增加enReq key字段
        params.put("enReq", Encrypter.encrypt(JsonUtils.convertToJSONObject(requestParams).toString(), key));
        params.put("key", Encrypter.encryptAesKey(key));
        return params;
    }
}
