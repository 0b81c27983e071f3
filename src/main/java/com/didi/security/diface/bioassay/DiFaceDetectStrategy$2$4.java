/*
 * Dialog click handler that starts a fresh detection attempt. It increments the behavior counter,
 * resets whichever liveness and detect helpers exist, restarts sensor collection, clears both
 * video paths and marks detection as started, then optionally restarts recording.
 */
package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;

class DiFaceDetectStrategy$2$4 implements OneSdkFaceNotifyDialog.CustomClickListener {
    public final DiFaceDetectStrategy$2 outer;

    public DiFaceDetectStrategy$2$4(DiFaceDetectStrategy$2 diFaceDetectStrategy$2) {
        this.outer = diFaceDetectStrategy$2;
    }

    @Override
    public void onClick() {
        DiFaceDetectStrategy diFaceDetectStrategy = this.outer.strategy;
        // Incremented once for each click of this handler.
        diFaceDetectStrategy.behaviorFlag++;
        LivenessHelper livenessHelper = diFaceDetectStrategy.livenessHelper;
        // Either helper may be null, so each reset is guarded separately.
        if (livenessHelper != null) {
            livenessHelper.reset();
        }
        DetectHelper detectHelper = this.outer.strategy.detectHelper;
        if (detectHelper != null) {
            detectHelper.reset();
        }
        this.outer.strategy.startCollectSensorData();
        DiFaceDetectStrategy diFaceDetectStrategy2 = this.outer.strategy;
        // Both paths are cleared to empty strings rather than null.
        diFaceDetectStrategy2.secondVideoPath = "";
        diFaceDetectStrategy2.firstVideoPath = "";
        this.outer.strategy.started = true;
        // Recording starts again only in real-time video mode and only when the remote setting to
        // record the first video is on.
        if (this.outer.strategy.isRealTimeVideoMode() && ApolloHolder.isRecordFirstVideo()) {
            this.outer.strategy.startVideoRecording();
        }
    }
}
