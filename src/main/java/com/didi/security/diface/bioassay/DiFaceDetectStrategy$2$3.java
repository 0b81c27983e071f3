/*
 * Dialog click handler that records the detection as ended with result fail for the current alive
 * plan. It then hands the action-timeout error to the strategy's user-quit handling.
 */
package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class DiFaceDetectStrategy$2$3 implements OneSdkFaceNotifyDialog.CustomClickListener {
    public final DiFaceDetectStrategy$2 outer;

    public DiFaceDetectStrategy$2$3(DiFaceDetectStrategy$2 diFaceDetectStrategy$2) {
        this.outer = diFaceDetectStrategy$2;
    }

    @Override
    public void onClick() {
        // Tracking runs first, so the end event is recorded before the quit path starts.
        this.outer.strategy.getController().newBuryPoint().trackDetectEnd(this.outer.strategy.alivePlan, "fail");
        this.outer.strategy.onUserQuitDetect(OneSdkError.FACE_ACTION_TIMEOUT_FAIL);
    }
}
