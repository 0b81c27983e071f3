/*
 * Sends a mask-check result code to a web page as JSON with the session id and an empty message.
 * callback and sessionId are package fields that must be set before onResult runs; when callback
 * is null the result is only logged.
 */
package com.didichuxing.diface.jsbridge;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.gauze.IDiFaceGauzeCallback;

import org.json.JSONException;
import org.json.JSONObject;

class MaskRecognizeCallback implements IDiFaceGauzeCallback {
    CallbackFunction callback;
    String sessionId;

    @Override
    public final void onResult(int resultCode) {
        JSONObject json = new JSONObject();

        try {
            json.put("sessionId", sessionId);
            json.put("resultMessage", "");
            json.put("faceResultCode", resultCode);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }

        LogUtils.logInfo("h5maskRecognize callback: " + json);
        if (callback != null) {
            callback.onCallBack(json);
        }
    }
}
