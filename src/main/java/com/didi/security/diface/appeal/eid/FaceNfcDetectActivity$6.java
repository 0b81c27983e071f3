/*
 * Click listener that runs the record upload again for the same reqId. It is passed to the dialogs
 * shown when the upload reply has no data, cannot be parsed, or fails to arrive.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$6 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;
    final String reqId;

    FaceNfcDetectActivity$6(FaceNfcDetectActivity activity, String str) {
        this.activity = activity;
        this.reqId = str;
    }

    public void onClick() {
        FaceNfcDetectActivity.uploadRecord(activity, reqId);
    }
}
