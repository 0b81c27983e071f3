/*
 * Time interpolator shifting animation progress linearly up into a narrower range.
 */
package com.zenvinia.onecar.animators;

import android.animation.TimeInterpolator;

class BottomInBottomOutAnimator$1 implements TimeInterpolator {
    BottomInBottomOutAnimator$1() {
    }

    @Override
    public final float getInterpolation(float f) {
        // Input 0 gives 0.2, 0.5 gives 0.6, 1 gives 1.0.
        return (f * 0.8f) + 0.2f;
    }
}
