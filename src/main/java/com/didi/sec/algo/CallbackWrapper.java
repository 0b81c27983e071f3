/*
 * Sits between the face detector and the caller's callback. It counts frames and misses on the
 * calling thread and re-posts each event to the main thread through one Handler, skipping the
 * forward when the wrapped callback is null. A received picture resets the counts and, at the next
 * sampled frame, triggers onReset, which stops the detector and restarts it after frameInterval
 * milliseconds. Restart and distance requests stop the detector, which resumes once onSuccess is
 * called by the callback, or by the wrapper itself when there is none.
 */
package com.didi.sec.algo;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;

class CallbackWrapper implements AlphaCarFaceConfig.Callback {

    private final float nodRatio;
    private final float scoreBias;
    private final int frameInterval;
    private final int sampleCount;
    private final int detectLimit;
    /**
     * Bound to the main looper, so every forwarded callback and the delayed restart run on the
     * main thread.
     */
    private final Handler handler;
    private final AlphaCarFace faceDetector;
    private final AlphaCarFaceConfig.Callback callback;
    private int frameCount = 0;
    private int validCount;
    private int totalCount;
    private int missCount;
    private boolean exited;
    private boolean distanceChecked;
    private boolean pictureReceived;

    CallbackWrapper(AlphaCarFaceConfig.Callback callback, AlphaCarFace faceDetector, AlphaCarFaceConfig config) {
        this.callback = callback;
        this.faceDetector = faceDetector;
        sampleCount = config.getSampleCount();
        frameInterval = config.getFrameInterval();
        nodRatio = config.getNodRatio();
        detectLimit = config.getDetectLimit();
        scoreBias = config.getScoreBias();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onPicture(final Picture picture) {
        pictureReceived = true;
        totalCount = 0;
        validCount = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPicture(picture);
                }
            }
        });
    }

    @Override
    public final void onDetectResult(final long timestamp, final int result, final RectF faceRect,
            final RectF bodyRect, final float brightness, final float sharpness,
            final float yaw, final float pitch, final float roll, final float score,
            final float confidence, final float distance) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDetectResult(timestamp, result, faceRect, bodyRect, brightness,
                        sharpness, yaw, pitch, roll, score, confidence, distance);
                }
            }
        });
    }

    @Override
    public final void onFrame(final int result) {
        // A delivered frame clears the run of misses counted by exceedsMissLimit.
        missCount = 0;
        // With sampleCount 3, frames one and two are only counted; the third posts a forward and
        // sets frameCount back to 0.
        if (++frameCount >= sampleCount) {
            frameCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFrame(result);
                    }
                    // Runs on the main thread after the forward, so the reset that follows a
                    // picture waits for the next sampled frame.
                    if (pictureReceived) {
                        pictureReceived = false;
                        onReset();
                    }
                }
            });
        }
        // Counted on the calling thread straight away, whereas the flag is cleared only when the
        // posted task runs.
        if (pictureReceived) {
            validCount++;
        }
    }

    @Override
    public final void onRestartRequest(final AlphaCarFaceConfig.ISuccessCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapper.this.callback != null) {
                    CallbackWrapper.this.callback.onRestartRequest(callback);
                } else if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public final void onPictures(final Picture picture, final Queue<Picture> pictures) {
        // Drops every pending task on this Handler, including queued forwards and a delayed
        // restart, before the pictures are delivered.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPictures(picture, pictures);
                }
            }
        });
    }

    @Override
    public final void onCounts(final int allCount, final int validCount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCounts(allCount, validCount);
                }
            }
        });
    }

    final void exitAndRestart() {
        if (!exited) {
            exited = true;
            faceDetector.exit();
            onRestartRequest(new AlphaCarFaceConfig.ISuccessCallback() {
                @Override
                public final void onSuccess() {
                    faceDetector.restart();
                }
            });
        }
    }

    @Override
    public final void onDistanceCheck(final float distance, final AlphaCarFaceConfig.ISuccessCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapper.this.callback != null) {
                    CallbackWrapper.this.callback.onDistanceCheck(distance, callback);
                } else if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    final void checkDistance(float distance) {
        // A distance above nodRatio, 0.5 by default, stops the detector until the distance check
        // is approved.
        if (distance > nodRatio) {
            faceDetector.exit();
            onDistanceCheck(distance, new AlphaCarFaceConfig.ISuccessCallback() {
                @Override
                public final void onSuccess() {
                    faceDetector.restart();
                }
            });
        }
    }

    final void resetFrameCount() {
        frameCount = 0;
    }

    final boolean exceedsMissLimit() {
        // Pre-increment: with detectLimit 3, calls one to three return false and the fourth
        // returns true, unless onFrame reset missCount in between.
        return ++missCount > detectLimit;
    }

    final void incrementTotal() {
        totalCount++;
    }

    final boolean tryDistanceCheck(float distance) {
        // Only the first call after a reset can return true; later calls return false without
        // comparing.
        if (!distanceChecked) {
            distanceChecked = true;
            return distance > nodRatio;
        }
        return false;
    }

    final boolean isLowValidRatio() {
        // Share of valid frames among totalCount plus validCount; with the default one third, 1
        // valid and 3 others gives 0.25, so true, while 2 and 2 gives 0.5, so false. Both zero
        // gives NaN and false.
        return validCount * 1.0f / (totalCount + validCount) < scoreBias;
    }

    final void reportCounts() {
        onCounts(totalCount, validCount);
    }

    @Override
    public final void onReset() {
        exited = false;
        distanceChecked = false;
        // The detector stops synchronously here, while the forward and the restart happen later on
        // the main thread; this method leaves the counts as they are.
        faceDetector.exit();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReset();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceDetector.restart();
                    }
                }, frameInterval);
            }
        });
    }

    final void cancelPending() {
        // Also removes a restart scheduled by onReset, so the detector stays stopped until
        // something else restarts it.
        handler.removeCallbacksAndMessages(null);
    }
}
