/*
 * Handles the OCR upload response and reports each outcome to the strategy's tracking with the
 * request start time and the reply time. Both paths first dismiss the loading indicator, then quit
 * the SDK with a state error if the manager is no longer available. A reply counts as success only
 * when its data object carries code 100000. A missing data object or unparsable JSON counts as
 * 700007 and a transport failure as 700005; any other code is passed on with the server's message.
 */
package com.didichuxing.security.carface;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OCR 请求回调
 */
class CarfaceOcrCallback implements RpcService.Callback<String> {
    public final CarfaceBusinessStrategy owner;
    public final DiSafetyLoading loading;
    /**
     * Request start time in ms, reported together with System.currentTimeMillis() at reply time so
     * each report covers the whole request.
     */
    public final long startTimeMs;

    public CarfaceOcrCallback(CarfaceBusinessStrategy owner, DiSafetyLoading loading, long startTimeMs){
        this.owner = owner;
        this.loading = loading;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public final void onSuccess(String response) {
        loading.dismiss();
        if (!OneSdkManager.isAvailable()) {
            owner.quitSdk(OneSdkError.STATE_EXCEPTION, null);
        } else {
            try {
                JSONObject data = new JSONObject(response).optJSONObject("data");
                if (data == null) {
                    // A missing data object is handled like a network fault: 700007 is reported
                    // with no error text, and the localized network-exception message is passed to
                    // onUploadFail.
                    owner.getController().getBuryPoint().reportRequest(startTimeMs, System.currentTimeMillis(), null, 700007);
                    owner.onUploadFail(700007, OneSdkManager.getString(R.string.safety_onesdk_net_exception), null);
                    return;
                }

                int code = data.optInt("code");
                owner.getController().getBuryPoint().reportRequest(startTimeMs, System.currentTimeMillis(), null, code);
                String message = data.optString("message");
                JSONObject result = data.optJSONObject("result");

                // 100000 means success. uploadSucceed must be set before onUploadSuccess so that call
                // goes to the base handler instead of requesting OCR again.
                if (code == 100000) {
                    owner.uploadSucceed = true;
                    owner.onUploadSuccess(result);
                } else {
                    owner.onUploadFail(code, message, null);
                }
            } catch (JSONException e) {
                owner.getController().getBuryPoint().reportRequest(startTimeMs, System.currentTimeMillis(), String.valueOf(e), 700007);
                owner.onUploadFail(700007, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_net_exception), null);
            }
        }
    }

    @Override
    public final void onFailure(IOException e) {
        loading.dismiss();
        if (!OneSdkManager.isAvailable()) {
            owner.quitSdk(OneSdkError.STATE_EXCEPTION, null);
        } else {
            owner.getController().getBuryPoint().reportRequest(startTimeMs, System.currentTimeMillis(), String.valueOf(e), 700005);
            owner.onUploadFail(700005, "网络异常", null);
        }
    }
}
