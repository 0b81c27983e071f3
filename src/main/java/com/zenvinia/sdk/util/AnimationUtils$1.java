/*
 * An animation that marks its bounds as changing: willChangeBounds returns true, so the parent
 * lays out again while it runs.
 */
package com.zenvinia.sdk.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class AnimationUtils$1 extends Animation {

    @Override
    final public void applyTransformation(float interpolatedTime, Transformation t) {
        throw null;
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    AnimationUtils$1() {
    }
}
