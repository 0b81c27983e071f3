/*
 * Sits between a LivenessV2Manager and the callback from that manager's config, implementing the
 * same callback interface so events can be reported to it. Each event is wrapped in a Runnable
 * handed to UIHandler.post, and that Runnable checks for a null callback when it runs before
 * forwarding the arguments unchanged. The ending events onResult, onFailed and onComplete first
 * call manager.exit() on the caller's thread, then post. onStateChanged drops repeated states, and
 * tickFrame and tickFrameOther throttle onProgress through one shared counter.
 */
package com.didichuxing.sdk.alphaface.core.livenessV2;

import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.didichuxing.sdk.alphaface.utils.UIHandler;

import java.util.List;

public class CallbackWrapperV2 implements ILivenessV2Callback {
    final LivenessV2Manager manager;
    final ILivenessV2Callback callback;

    private final int retryCount;
    private final int maxTimeMs;

    private int lastFrameIndex = -1;
    /**
     * Shared by tickFrame and tickFrameOther, so calls to either advance the same count.
     */
    private int frameCounter = 0;
    /**
     * Starts at 0, so a first onStateChanged(0) is treated as a repeat and never reaches the
     * callback.
     */
    private int lastState = 0;

    /**
     * Reads callback, retryCount and maxTimeMs from the manager's config once; manager and its
     * config must be non-null here, or the constructor throws NullPointerException.
     */
    public CallbackWrapperV2(LivenessV2Manager manager) {
        this.manager = manager;
        this.callback = manager.getConfig().getCallback();
        this.retryCount = manager.getConfig().getRetryCount();
        this.maxTimeMs = manager.getConfig().getMaxTimeMs();
    }

    @Override
    public final void onReady() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onReady();
                }
            }
        });
    }

    @Override
    public final void onActions(final int[] actions) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onActions(actions);
                }
            }
        });
    }

    @Override
    public final void onFrameInfo(final int facesCount, final int widthInPixels, final int heightInPixels, final int step) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onFrameInfo(facesCount, widthInPixels, heightInPixels, step);
                }
            }
        });
    }

    @Override
    public final void onResult(final List<ILivenessCallback.PicWithScore> qualityPics, final List<ILivenessCallback.PicWithScore> actionPics, final List<ILivenessCallback.PicWithScore> callbackPics, final List<ILivenessCallback.PicWithScore> extraPics) {
        // exit() has returned before the Runnable is even posted, so it finishes before the
        // callback's onResult runs; the four lists are passed on by reference.
        this.manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onResult(qualityPics, actionPics, callbackPics, extraPics);
                }
            }
        });
    }

    @Override
    public final void onFailed() {
        this.manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onFailed();
                }
            }
        });
    }

    @Override
    public final void onFrameInfoWithActions(final int facesCount, final int widthInPixels, final int heightInPixels, final int[] remainingActions) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onFrameInfoWithActions(facesCount, widthInPixels, heightInPixels, remainingActions);
                }
            }
        });
    }

    @Override
    public final void onStateChanged(final int state) {
        // lastState is compared and updated on the caller's thread before posting, so repeated
        // states are dropped without waiting for delivery.
        if (state == this.lastState) {
            return;
        }
        this.lastState = state;
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onStateChanged(state);
                }
            }
        });
    }

    @Override
    public final void onStepStart(final int step) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onStepStart(step);
                }
            }
        });
    }

    @Override
    public final void onComplete() {
        this.manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onComplete();
                }
            }
        });
    }

    @Override
    public final void onStart() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onStart();
                }
            }
        });
    }

    @Override
    public final void onProgress(final int progress) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CallbackWrapperV2.this.callback != null) {
                    CallbackWrapperV2.this.callback.onProgress(progress);
                }
            }
        });
    }

    // Reports progress once every retryCount + 1 calls.
    final void tickFrame(final int step) {
        // With retryCount 3, the first three calls raise the counter to 3 and the fourth resets it
        // and reports its step, so steps of the first three calls are not reported; with
        // retryCount 0 every call reports.
        if (this.frameCounter == this.retryCount) {
            this.frameCounter = 0;
            onProgress(step);
            return;
        }
        this.frameCounter++;
    }

    /**
     * Behaves exactly like tickFrame, over the same counter.
     */
    final void tickFrameOther(final int step) {
        if (this.frameCounter == this.retryCount) {
            this.frameCounter = 0;
            onProgress(step);
            return;
        }
        this.frameCounter++;
    }
}
