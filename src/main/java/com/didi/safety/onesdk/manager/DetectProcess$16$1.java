/*
 * Polls while the preview's camera is still closing and ends the wait either way. Once the time
 * since start reaches timeLimit, it cancels its timer, shows a camera-open-failure toast, reports
 * a preview exception to the detect callback and hides the loading dialog. As soon as the camera
 * is no longer closing, it cancels the timer and hides the dialog straight away.
 */
package com.didi.safety.onesdk.manager;

import android.app.Activity;

import com.didi.safety.onesdk.R;
import com.didi.sdk.util.ToastHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮询等待相机关闭，超时后提示并上报预览异常
 */
class DetectProcess$16$1 extends TimerTask {
    public final long start;
    public final long timeLimit;
    public final Timer timer;
    public final Activity activity;
    public final DetectProcess$16 lifecycleCallbacks;

    public DetectProcess$16$1(final DetectProcess$16 lifecycleCallbacks, final long start,
                              final long timeLimit, final Timer timer, final Activity activity) {
        this.lifecycleCallbacks = lifecycleCallbacks;
        this.start = start;
        this.timeLimit = timeLimit;
        this.timer = timer;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (lifecycleCallbacks.process.surfaceDecorator != null && lifecycleCallbacks.process.surfaceDecorator.isClosingCamera()) {
            long offset = System.currentTimeMillis() - start;
            // With a waitTime of 10, timeLimit is 10000 ms. Since polls start after 500 ms and
            // repeat every 500 ms, the limit is reached on about the twentieth poll.
            if (offset >= timeLimit) {
                timer.cancel();
                ToastHelper.showShortInfo(activity.getApplicationContext(), OneSdkManager.getString(R.string.safety_onesdk_camera_open_fail));
                if (lifecycleCallbacks.process.modelDetectCallback != null) {
                    lifecycleCallbacks.process.modelDetectCallback.onPreviewException(new Exception("close camera blocked, timeLimit=" + timeLimit));
                }
                // Clearing the field ends the early return in the owner's onActivityPaused, so
                // later pauses stop the camera again.
                if (lifecycleCallbacks.loadingDialog != null) {
                    lifecycleCallbacks.loadingDialog.hide();
                    lifecycleCallbacks.loadingDialog = null;
                }
            }
        } else {
            // This branch is also taken when the decorator has been cleared, for example by
            // finish.
            timer.cancel();
            if (lifecycleCallbacks.loadingDialog != null) {
                lifecycleCallbacks.loadingDialog.hide();
                lifecycleCallbacks.loadingDialog = null;
            }
        }
    }
}
