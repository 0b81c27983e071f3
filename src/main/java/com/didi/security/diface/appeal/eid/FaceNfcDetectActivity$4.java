/*
 * Callback for the appeal check that follows a successful record upload. It supplies the
 * activity's dialog, bury point and loading factories to FaceNfcHttpHelper and maps each outcome
 * to closing this screen. An appeal already in progress just finishes, and a passed check finishes
 * with the appeal-success error. A failed check finishes with its own error, and a retry
 * relaunches the NFC appeal with the facade's current parameters.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

class FaceNfcDetectActivity$4 implements FaceNfcHttpHelper.CheckCallback {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$4(FaceNfcDetectActivity activity) {
        this.activity = activity;
    }

    public OneSdkDialog buildDialog() {
        return this.activity.createDialog();
    }

    public BuryPoint buildBuryPoint() {
        return FaceNfcDetectActivity.getBuryPoint();
    }

    public DiSafetyLoading buildLoading() {
        return this.activity.createLoading();
    }

    public void onInAppeal() {
        this.activity.finish();
    }

    public void onCheckFail(OneSdkError oneSdkError) {
        FaceNfcDetectActivity.finishWithError(this.activity, oneSdkError);
    }

    public void onCheckSuccess() {
        FaceNfcDetectActivity.finishWithError(this.activity, OneSdkError.FACE_APPEAL_SUS);
    }

    public void onRetryAppeal() {
        FaceNfcAppealParam nfcAppealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        FaceNfcHttpHelper.launchNfcAppeal(nfcAppealParam, new FaceNfcDetectActivity$8(this.activity));
    }
}
