/*
 * Ties the camera preview to the lifecycle of one host Activity. On resume it restarts the
 * preview, on pause it stops the preview and detection, and on destroy it releases the decorator.
 * If the camera is still closing when the Activity resumes, a loading dialog is shown and
 * DetectProcess$16$1 polls until the camera closes or a time limit passes; that resume does not
 * restart the preview. Every method compares against the stored activity, so events from other
 * Activities are ignored.
 */
package com.didi.safety.onesdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;

import java.util.Timer;

class DetectProcess$16 implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final DetectProcess process;

    public DetectProcess$16(DetectProcess process, final Activity a) {
        this.process = process;
        activity = a;
        loadingDialog = null;
    }
    /**
     * Non-null only while the close-camera wait is running. The polling task and
     * onActivityDestroyed both clear it.
     */
    public DiSafetyLoading loadingDialog;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Finishing or destroyed activities are skipped, so the camera is not reopened for a
        // screen that is going away.
        if (activity == this.activity && !activity.isFinishing() && !activity.isDestroyed()) {
            // The wait time is in seconds and defaults to 10. An allowed toggle with an experiment
            // replaces it with the waitTime parameter, whose default is empty; an empty value
            // turns the wait off.
            String waitTimeStr = "10";
            IToggle toggle = Apollo.getToggle("OneSDK_CloseCameraSwitch", false);
            if (toggle != null && toggle.allow()) {
                final IExperiment experiment = toggle.getExperiment();
                if (experiment != null) {
                    waitTimeStr = experiment.getParam("waitTime", "");
                }
            }
            if (!TextUtils.isEmpty(waitTimeStr)) {
                int waitTime = 0;
                // A value that does not parse leaves waitTime at 0, which also skips the wait.
                try {
                    waitTime = Integer.parseInt(waitTimeStr);
                } catch (Throwable throwable) {
                }
                if (waitTime > 0) {
                    if (process.surfaceDecorator != null && process.surfaceDecorator.isClosingCamera()) {
                        loadingDialog = new DiSafetyLoading(activity.getApplicationContext())
                                .setDrawable(R.drawable.safety_onesdk_loading)
                                .setMessage(OneSdkManager.getString(R.string.safety_onesdk_camera_is_openning));
                        loadingDialog.show();
                        final long start = System.currentTimeMillis();
                        // Converts seconds to milliseconds, so 10 becomes 10000. The
                        // multiplication is done in long.
                        final long timeLimit = waitTime * 1000L;
                        Timer timer = new Timer();
                        // The task gets the timer so it can cancel itself. Its first run is after
                        // 500 ms, then it runs every 500 ms.
                        timer.schedule(new DetectProcess$16$1(this, start, timeLimit, timer, activity), 500L, 500L);
                        // Returning here skips the auto-resume below for this resume event.
                        return;
                    }
                }
            }

            // The preview is restarted only when the camera config asks for auto resume. A failure
            // goes to the detect callback, or becomes CAMERA_UNAVAILABLE when no callback is set.
            if (process.cameraConfig != null && process.cameraConfig.isAutoResume()) {
                if (process.surfaceDecorator != null) {
                    try {
                        process.surfaceDecorator.onResume();
                    } catch (Throwable e) {
                        if (process.modelDetectCallback != null) {
                            process.modelDetectCallback.onPreviewException(e);
                        } else {
                            process.reportError(OneSdkError.CAMERA_UNAVAILABLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (activity == this.activity) {
            // While the close-camera wait is in progress, a pause leaves the camera and detection
            // untouched.
            if (loadingDialog != null) {
                return;
            }
            if (process.surfaceDecorator != null) {
                process.surfaceDecorator.onPause();
                process.surfaceDecorator.stopDetection();
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == this.activity) {
            if (process.surfaceDecorator != null) {
                process.surfaceDecorator.onDestroy();
            }
            // This covers a destroy that happens while the close-camera wait is still showing its
            // dialog.
            if (loadingDialog != null) {
                loadingDialog.hide();
                loadingDialog = null;
            }
        }
    }

}
