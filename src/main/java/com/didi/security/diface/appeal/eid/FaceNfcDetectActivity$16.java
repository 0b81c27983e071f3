/*
 * No-op click listener, passed as the first choice of the user-cancel dialog.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class FaceNfcDetectActivity$16 implements OneSdkFaceNotifyDialog.CustomClickListener {
    FaceNfcDetectActivity$16() {
    }

    public void onClick() {
    }
}
