/*
 * Click listener that ends the NFC detect screen with the network-exception error. It is passed to
 * the failure dialog shown when eID initialization reports error -13010.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$13 implements OneSdkFaceNotifyDialog.CustomClickListener {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$13(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public void onClick() {
        FaceNfcDetectActivity.finishWithError(activity, OneSdkError.EID_NET_EXCEPTION);
    }
}
