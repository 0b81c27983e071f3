/*
 * Callback for relaunching the NFC appeal after a retry from the appeal check. It lends the
 * activity's dialog, bury point and loading factories to FaceNfcHttpHelper. Quitting before the
 * guide finishes with the given error, and starting the guide just closes this screen. A retry
 * relaunches with the facade's current parameters and a new instance of this callback.
 */
package com.didi.security.diface.appeal.eid;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

class FaceNfcDetectActivity$8 implements FaceNfcFacade.FaceNfcAppealCallback {
    final FaceNfcDetectActivity activity;

    FaceNfcDetectActivity$8(FaceNfcDetectActivity activity) {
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

    public void onQuitAppealBeforeGuide(OneSdkError oneSdkError) {
        FaceNfcDetectActivity.finishWithError(this.activity, oneSdkError);
    }

    public void onStartGuide() {
        this.activity.finish();
    }

    public void onRetryAppealBeforeGuide() {
        FaceNfcAppealParam nfcAppealParam = FaceNfcFacade.getInstance().getNfcAppealParam();
        FaceNfcHttpHelper.launchNfcAppeal(nfcAppealParam, new FaceNfcDetectActivity$8(this.activity));
    }
}
