/*
 * Time interpolator scaling animation progress linearly down, never reaching 1.
 */
package com.zenvinia.onecar.animators;

import android.animation.TimeInterpolator;

class BottomInBottomOutAnimator$2 implements TimeInterpolator {
    BottomInBottomOutAnimator$2() {
    }

    @Override
    public final float getInterpolation(float f) {
        // Input 0 gives 0, 0.5 gives 0.4, 1 gives 0.8.
        return f * 0.8f;
    }
}
