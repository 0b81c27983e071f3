/*
 * Bridges a web page request to face detection. faceRecognize copies fields from the page's JSON
 * into a DiFaceParam and fills any that are still empty from the native map. It then initialises
 * the SDK with debug settings from the same JSON, starts detection, and returns the result to the
 * page as JSON through the bridge callback. Page values take precedence, and native values serve
 * only as a fallback.
 */
package com.didichuxing.diface.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceRecognizeModelImpl {

    private final Context context;

    public DiFaceRecognizeModelImpl(Context context) {
        this.context = context;
    }

    /**
     * h5Params must be non-null because its opt methods are called directly. nativeParams may be
     * null or empty, and then only page values are used. callback is invoked without a check, so
     * it must be non-null.
     */
    public final void faceRecognize(JSONObject h5Params, Map<String, String> nativeParams, final CallbackFunction callback) {
        LogUtils.logInfo("h5faceRecognize, h5Params===" + h5Params + ", nativeParams=" + nativeParams);
        DiFaceParam diFaceParam = new DiFaceParam();

        // The opt methods return 0 or "" for absent keys. Example: a page without "token" yields
        // "", so TextUtils.isEmpty below is true and the native token is used instead.
        diFaceParam.setBizCode(h5Params.optInt("bizCode"));
        diFaceParam.setToken(h5Params.optString("token"));
        diFaceParam.setSessionId(h5Params.optString("sessionId"));
        diFaceParam.setUserInfo(h5Params.optString("userInfo"));
        diFaceParam.setA3(h5Params.optString("a3"));
        diFaceParam.setLat(h5Params.optString("lat"));
        diFaceParam.setLng(h5Params.optString("lng"));
        diFaceParam.setData(h5Params.optString("data"));
        // colorStyle falls back to 0 when it is absent or not numeric.
        diFaceParam.setStyle(h5Params.optInt("colorStyle", 0));
        diFaceParam.setGuideNotes(h5Params.optString("guideHintText"), h5Params.optString("subGuideHintText"));

        // bizCode and style have no native fallback; only the string fields are checked below.
        if (nativeParams != null && !nativeParams.isEmpty()) {
            if (TextUtils.isEmpty(diFaceParam.getToken())) {
                // Map.get returns null for a missing key, so a field that is empty on both sides
                // can end up null instead of "".
                diFaceParam.setToken(nativeParams.get("token"));
            }

            if (TextUtils.isEmpty(diFaceParam.getSessionId())) {
                diFaceParam.setSessionId(nativeParams.get("sessionId"));
            }

            if (TextUtils.isEmpty(diFaceParam.getUserInfo())) {
                diFaceParam.setUserInfo(nativeParams.get("userInfo"));
            }

            if (TextUtils.isEmpty(diFaceParam.getA3())) {
                diFaceParam.setA3(nativeParams.get("a3"));
            }

            if (TextUtils.isEmpty(diFaceParam.getLat())) {
                diFaceParam.setLat(nativeParams.get("lat"));
            }

            if (TextUtils.isEmpty(diFaceParam.getLng())) {
                diFaceParam.setLng(nativeParams.get("lng"));
            }

            if (TextUtils.isEmpty(diFaceParam.getData())) {
                diFaceParam.setData(nativeParams.get("data"));
            }

            // The page sets both notes together, but the fallback fills them one at a time. A page
            // sending only the first hint still gets the second from the native map.
            if (TextUtils.isEmpty(diFaceParam.getNote1())) {
                diFaceParam.setNote1(nativeParams.get("guideHintText"));
            }

            if (TextUtils.isEmpty(diFaceParam.getNote2())) {
                diFaceParam.setNote2(nativeParams.get("subGuideHintText"));
            }
        }

        DiFaceConfig config = new DiFaceConfig.Builder()
                .setContext(context)
                .setDebug(h5Params.optBoolean("debug"))
                .setDebugEnv(h5Params.optString("debugEnv"))
                .build();
        // The SDK is initialised on every call, using the context given to the constructor, before
        // detection starts.
        DiFace.init(config);

        DiFace.startDetection(diFaceParam, new DiFace.IDiFaceCallback() {
            @Override
            public final void onResult(DiFaceResult result) {
                // The reply carries the SDK's code and subCode, its message, and the unified code
                // that the component path maps to a status.
                JSONObject json = new JSONObject();

                try {
                    json.put("sessionId", result.getSessionId());
                    json.put("resultCode", result.resultCode.getCode());
                    json.put("subCode", result.resultCode.subCode);
                    json.put("resultMessage", result.resultCode.getMessage());
                    json.put("faceResultCode", result.toUniCode());
                } catch (JSONException e) {
                    LogUtils.logError(e);
                }

                LogUtils.logInfo("h5faceRecognize callback: " + json);
                callback.onCallBack(json);
            }
        });
    }
}
