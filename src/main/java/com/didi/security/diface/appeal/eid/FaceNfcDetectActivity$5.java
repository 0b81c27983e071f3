/*
 * Click listener that ends the NFC detect screen with the appeal-failed error. It is passed to the
 * dialog shown when the record upload returns a non-success code.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$5 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$5(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        FaceNfcDetectActivity.finishWithError(activity, OneSdkError.FACE_APPEAL_FAIL);
    }
}
