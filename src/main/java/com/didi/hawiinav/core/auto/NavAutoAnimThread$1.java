/*
 * Animation callback for one in-between camera frame. When the executor finishes drawing it, the
 * callback frees the owning thread's frame slot and wakes its loop. Then it reports the drawn
 * descriptor to the listener through onUpdatePoint.
 */
package com.didi.hawiinav.core.auto;

import com.didi.map.outer.model.animation.Animation;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

class NavAutoAnimThread$1 implements Animation.AnimationListener {

    public final MapAutoCameraDescriptor targetDescriptor;
    public final NavAutoAnimThread animThread;

    public NavAutoAnimThread$1(NavAutoAnimThread animThread,
                        MapAutoCameraDescriptor cameraDescriptor) {
        this.animThread = animThread;
        this.targetDescriptor = cameraDescriptor;
    }

    @Override
    public final void onAnimationFinish2() {
        // The run loop waits on frameLock while frameBusy is true, so clearing the flag and
        // calling notify lets it start the next frame.
        synchronized (animThread.frameLock) {
            animThread.frameBusy = false;
            animThread.frameLock.notify();
        }
        if (animThread.animListener != null) {
            animThread.animListener.onUpdatePoint(targetDescriptor);
        }
    }

    @Override
    public final void onAnimationStart2() {
    }
}
