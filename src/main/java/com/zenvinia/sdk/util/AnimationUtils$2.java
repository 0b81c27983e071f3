/*
 * An animation whose transformation branches on the final frame, where interpolatedTime equals
 * 1.0. willChangeBounds returns true, so layout runs again during it.
 */
package com.zenvinia.sdk.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AnimationUtils$2 extends Animation {

    @Override
    final public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1.0f) {
            throw null;
        }
        throw null;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    AnimationUtils$2() {
    }
}
