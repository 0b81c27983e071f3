/*
 * Handles the server reply to the record upload sent by uploadRecord. A parsed reply with the
 * success code goes straight on to the appeal check through FaceNfcHttpHelper, handing over the
 * still-visible loading spinner. Every other outcome hides the spinner and logs the request with
 * its duration and request id through the bury point. It then shows an error dialog whose
 * listeners either retry the upload with the same reqId or finish with an error. A non-success
 * code gets only a finish-with-appeal-failure listener.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.security.diface.R;
import com.didichuxing.dfbasesdk.http.AccessSecurityHttpHelper;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class FaceNfcDetectActivity$3 implements RpcService.Callback<String> {
    final FaceNfcDetectActivity activity;
    /**
     * This guards onSuccess so that a reply is processed only once. onFailure neither checks nor
     * sets it.
     */
    boolean handled = false;
    final DiSafetyLoading loading;
    final String reqId;
    final String requestUrl;
    /**
     * Wall-clock start of the request. Together with the current time it forms the duration
     * reported to the bury point.
     */
    final long startTime;

    FaceNfcDetectActivity$3(FaceNfcDetectActivity activity, DiSafetyLoading loading, long j, String str, String str2) {
        this.activity = activity;
        this.loading = loading;
        startTime = j;
        requestUrl = str;
        reqId = str2;
    }

    public void onSuccess(String str) {
        if (!this.handled) {
            this.handled = true;
            try {
                // The reply must be a JSON object holding a data object with code and message. A
                // missing data object is reported the same way as unparsable JSON.
                JSONObject data = new JSONObject(str).optJSONObject("data");
                if (data == null) {
                    this.loading.hide();
                    FaceNfcDetectActivity.getBuryPoint().trackNfcHttpTk("dd_eid_record_v2", OneSdkError.PARSE_JSON_EXCEPTION.code, "no data", this.startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(this.requestUrl));
                    this.activity.createDialog().showNfcHttpExpDialog("dd_eid_record_v2", OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_json_exception), new FaceNfcDetectActivity$6(this.activity, this.reqId), new FaceNfcDetectActivity$7(this.activity));
                    return;
                }
                int code = data.optInt("code");
                String msg = data.optString("message");
                data.optJSONObject("result");
                // Every parsed reply is tracked, successful or not, before the code is checked.
                FaceNfcDetectActivity.getBuryPoint().trackNfcHttpTk("dd_eid_record_v2", code, msg, this.startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(this.requestUrl));
                if (code == OneSdkError.SUCCESS.code) {
                    // The loading spinner is not hidden here. It is passed on to the appeal check
                    // request.
                    FaceNfcHttpHelper.requestAppealCheck(this.activity, this.loading, new FaceNfcDetectActivity$4(this.activity));
                } else {
                    this.loading.hide();
                    this.activity.createDialog().showNfcHttpExpDialog("dd_eid_record_v2", code, msg, new FaceNfcDetectActivity$5(this.activity));
                }
            } catch (JSONException e) {
                this.loading.hide();
                FaceNfcDetectActivity.getBuryPoint().trackNfcHttpTk("dd_eid_record_v2", OneSdkError.PARSE_JSON_EXCEPTION.code, String.valueOf(e), this.startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(this.requestUrl));
                this.activity.createDialog().showNfcHttpExpDialog("dd_eid_record_v2", OneSdkError.PARSE_JSON_EXCEPTION.code, OneSdkManager.getString(com.didi.safety.onesdk.R.string.safety_onesdk_json_exception), new FaceNfcDetectActivity$6(this.activity, this.reqId), new FaceNfcDetectActivity$7(this.activity));
            }
        }
    }

    /**
     * Transport failures are not guarded by handled. They always hide the spinner, log, and show a
     * retry-or-quit dialog.
     */
    public void onFailure(IOException iOException) {
        this.loading.hide();
        FaceNfcDetectActivity.getBuryPoint().trackNfcHttpTk("dd_eid_record_v2", OneSdkError.EID_NET_EXCEPTION.code, String.valueOf(iOException), this.startTime, System.currentTimeMillis(), AccessSecurityHttpHelper.getDidiHeaderRid(this.requestUrl));
        this.activity.createDialog().showNfcHttpExpDialog("dd_eid_record_v2", OneSdkError.EID_NET_EXCEPTION.code, OneSdkManager.getString(R.string.safety_onesdk_net_exception), new OneSdkFaceNotifyDialog.CustomClickListener() {
            public void onClick() {
                // Retry uploads again with the same reqId, which creates a new callback with its
                // own handled flag.
                FaceNfcDetectActivity.uploadRecord(activity, reqId);
            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            public void onClick() {
                FaceNfcDetectActivity.finishWithError(activity, OneSdkError.EID_NET_EXCEPTION);
            }
        });
    }
}
