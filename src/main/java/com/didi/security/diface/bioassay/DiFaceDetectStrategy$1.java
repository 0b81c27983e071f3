/*
 * Receives the results of the liveness check run through FppDetectHelper and acts on them for the
 * owning DiFaceDetectStrategy. A success marks detection as stopped and ends any video recording.
 * It then fills the strategy's capture data with the returned string and picture lists and starts
 * the business strategy's upload for the controller's card index. A failure shows a dialog whose
 * retry path restarts sensor collection and the helper, while its other path records the reason
 * and quits. An exception shows an authorization-failure dialog that quits.
 */
package com.didi.security.diface.bioassay;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.ui.OneSdkFaceNotifyDialog;
import com.didi.security.diface.fpp.FppDetectHelper;

import java.util.List;

class DiFaceDetectStrategy$1 implements FppDetectHelper.IBioassayListener {
    public final DiFaceDetectStrategy strategy;

    public DiFaceDetectStrategy$1(DiFaceDetectStrategy diFaceDetectStrategy) {
        this.strategy = diFaceDetectStrategy;
    }

    @Override
    public void onSuccess(String str, List<PicWithScore> list, List<PicWithScore> list2, List<PicWithScore> list3) {
        DiFaceDetectStrategy diFaceDetectStrategy = this.strategy;
        diFaceDetectStrategy.detectStopped = true;
        if (diFaceDetectStrategy.isRecordingVideo) {
            diFaceDetectStrategy.getController().stopRecordVideo();
        }
        // Capture data is created only when missing. An existing object is reused and all four
        // fields are overwritten, so a later success replaces the earlier result rather than
        // adding to it.
        if (this.strategy.captureData == null) {
            this.strategy.captureData = new DiFaceDetectStrategy.DiFaceCaptureData();
        }
        this.strategy.captureData.data = str;
        this.strategy.captureData.bestPicList = list;
        this.strategy.captureData.envPicList = list2;
        this.strategy.captureData.actionPicList = list3;
        // The upload is told which card it belongs to through the controller's current card index.
        int cardIndex = this.strategy.getController().cardIndex();
        DiFaceDetectStrategy diFaceDetectStrategy2 = this.strategy;
        diFaceDetectStrategy2.businessStrategy.onUpload(cardIndex);
    }

    @Override
    public void onBioassayFailed(final String str) {
        // The first listener is the retry action and the second is the give-up action.
        this.strategy.getController().newDialog().showFppDetectFailDialog(str, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                // On retry, sensor collection is started again before the same helper instance is
                // restarted.
                DiFaceDetectStrategy$1.this.strategy.startCollectSensorData();
                DiFaceDetectStrategy$1.this.strategy.fppDetectHelper.restart();
            }
        }, new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                // On give-up, the failure reason str is tracked together with the alive plan
                // before the SDK quits with the action-detect failure code.
                DiFaceDetectStrategy$1.this.strategy.getController().newBuryPoint().trackFppFailType(DiFaceDetectStrategy$1.this.strategy.alivePlan, str);
                DiFaceDetectStrategy$1.this.strategy.quitSdk(OneSdkError.FACE_ACTION_DETECT_FAIL, null);
            }
        });
    }

    @Override
    public void onException() {
        // Exceptions offer no retry: the single listener quits through the controller with the
        // authorization failure code.
        this.strategy.getController().newDialog().showFppAuthFailDialog(new OneSdkFaceNotifyDialog.CustomClickListener() {
            @Override
            public void onClick() {
                DiFaceDetectStrategy$1.this.strategy.getController().quitSdk(OneSdkError.FACE_AUTHORIZE_FAIL, null);
            }
        });
    }
}
