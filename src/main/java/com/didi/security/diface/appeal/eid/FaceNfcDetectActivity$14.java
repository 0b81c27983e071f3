/*
 * Click listener that ends the NFC detect screen with the appeal-failed error. It is passed to the
 * dialog shown when eID initialization fails with any code other than -13010.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$14 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$14(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        FaceNfcDetectActivity.finishWithError(activity, OneSdkError.FACE_APPEAL_FAIL);
    }
}
