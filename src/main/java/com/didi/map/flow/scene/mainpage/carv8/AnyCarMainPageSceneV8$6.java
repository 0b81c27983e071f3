/*
 * Wraps a DepartureAnimationCallback and passes the animation end on only when the wrapped
 * callback is non-null, so callers may hand in null.
 */
package com.didi.map.flow.scene.mainpage.carv8;

import com.didi.sdk.map.mappoiselect.listener.DepartureAnimationCallback;

class AnyCarMainPageSceneV8$6 implements DepartureAnimationCallback {
    public final DepartureAnimationCallback val$animationCallback;

    public AnyCarMainPageSceneV8$6(DepartureAnimationCallback p_departureAnimationCallback) {
        this.val$animationCallback = p_departureAnimationCallback;
    }

    @Override
    public void animationtEnd(boolean moveOnly) {
        if (this.val$animationCallback != null) {
            this.val$animationCallback.animationtEnd(moveOnly);
        }
    }
}
