/*
 * A lazily created singleton that passes preview frames and frame-quality changes to one shared
 * PreviewDataCallback. A nonzero quality moves callbackStatus from CALLBACK_NO to CALLBACK_YES,
 * after which each frame is delivered on the work handler. setFrameCallbackTag(CALLBACK_LAST)
 * makes the next delivered frame carry true and then returns the state to CALLBACK_NO. Quality
 * callbacks fire only when quality switches between zero and nonzero.
 */
package com.didi.safety.onesdk;

import com.didi.safety.onesdk.callback.PreviewDataCallback;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

public class FrameCallbackHelper {

    /**
     * Volatile, so the double-checked locking in getInst never hands out a partly constructed
     * object.
     */
    public static volatile FrameCallbackHelper instance;

    /**
     * Static, so every instance shares it; while it is null, callbackPreviewFrame and
     * callbackFrameQuality both return at once.
     */
    public static PreviewDataCallback previewDataCallback;
    public PreviewCallbackStatus callbackStatus = PreviewCallbackStatus.CALLBACK_NO;
    public boolean qualityCallbackActive = false;

    public static FrameCallbackHelper getInst() {
        if (instance == null) {
            synchronized (FrameCallbackHelper.class) {
                if (instance == null) {
                    instance = new FrameCallbackHelper();
                }
            }
        }

        return instance;
    }

    public void setPreviewDataCallback(PreviewDataCallback callback) {
        previewDataCallback = callback;
    }

    /**
     * 将处理回调放在新线程处理
     */
    public void callbackPreviewFrame(final byte[] data) {
        if (previewDataCallback == null) {
            return;
        }
        DiSafetyThreadManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // The status is read when the task runs, not when it was posted, so frames already
                // queued follow any later status change.
                if (callbackStatus == PreviewCallbackStatus.CALLBACK_YES) {
                    previewDataCallback.onPreviewCallback(data, false);
                } else if (callbackStatus == PreviewCallbackStatus.CALLBACK_LAST) {
                    callbackStatus = PreviewCallbackStatus.CALLBACK_NO;
                    previewDataCallback.onPreviewCallback(data, true);
                }
            }
        });
    }

    public void setFrameCallbackTag(PreviewCallbackStatus status) {
        // Clearing the flag here means the next nonzero quality reports true again.
        if (status == PreviewCallbackStatus.CALLBACK_LAST) {
            qualityCallbackActive = false;
        }
        this.callbackStatus = status;
    }

    public void callbackFrameQuality(int quality) {
        if (previewDataCallback == null) {
            return;
        }

        // Example: qualities 0, 3, 5, 0 give no call for the first 0, then status YES and (true,
        // 3), then nothing for 5, then (false, 0).
        if (quality != 0 && callbackStatus == PreviewCallbackStatus.CALLBACK_NO) {
            callbackStatus = PreviewCallbackStatus.CALLBACK_YES;
        }
        //下一帧帧质量==0
        if (quality == 0 && qualityCallbackActive) {
            qualityCallbackActive = false;
            previewDataCallback.onFrameQualityCallback(false, quality);
        }

        //下一帧帧质量!=0
        if (quality != 0 && !qualityCallbackActive) {
            qualityCallbackActive = true;

            previewDataCallback.onFrameQualityCallback(true, quality);
        }
    }
}
