/*
 * Click listener that ends the NFC detect screen with the JSON-parse error. It is passed next to
 * the retry listener when the upload reply has no data or cannot be parsed.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$7 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$7(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        FaceNfcDetectActivity.finishWithError(activity, OneSdkError.PARSE_JSON_EXCEPTION);
    }
}
