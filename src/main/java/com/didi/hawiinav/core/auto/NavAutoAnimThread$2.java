/*
 * Animation callback for the frame that puts the camera exactly on a target. On finish it frees
 * the frame slot and drops the thread's current target, so the next pass fetches a fresh one. Then
 * it reports arrival through onArrivalTarget.
 */
package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

class NavAutoAnimThread$2 implements Animation.AnimationListener {

    public final MapAutoCameraDescriptor cachedTarget;
    public final NavAutoAnimThread animThread;

    public NavAutoAnimThread$2(NavAutoAnimThread animThread,
                        MapAutoCameraDescriptor cameraDescriptor) {
        this.animThread = animThread;
        this.cachedTarget = cameraDescriptor;
    }

    @Override
    public final void onAnimationFinish2() {
        synchronized (animThread.frameLock) {
            animThread.frameBusy = false;
            animThread.frameLock.notify();
        }
        // Taking animationLock makes this wait until the run loop's current pass leaves its locked
        // block, so the target is not cleared in the middle of a pass.
        synchronized (animThread.animationLock) {
            animThread.targetDescriptor = null;
        }
        if (animThread.animListener != null) {
            animThread.animListener.onArrivalTarget(cachedTarget);
        }
    }

    @Override
    public final void onAnimationStart2() {
    }
}
