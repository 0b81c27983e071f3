/*
 * Click listener that ends the NFC detect screen with the appeal-denied error. It is passed as the
 * second choice of the user-cancel dialog opened from the back press or the back icon.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$17 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$17(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        FaceNfcDetectActivity.finishWithError(activity, OneSdkError.FACE_APPEAL_DENY);
    }
}
