/*
 * Holds two linear interpolators. The in curve maps 0..1 to 0.2..1, starting a fifth of the way
 * in, and the out curve maps it to 0..0.8, stopping short of the end.
 */
package com.zenvinia.onecar.animators;

import android.animation.TimeInterpolator;

public class BottomInBottomOutAnimator extends ViewAnimator.ViewPairAnimator {

    private TimeInterpolator inInterpolator = new TimeInterpolator() {
        @Override
        public float getInterpolation(float v) {
            return 0.2f + 0.8f * v;
        }
    };

    private TimeInterpolator outInterpolator = new TimeInterpolator() {
        @Override
        public float getInterpolation(float v) {
            return 0.8f * v;
        }
    };

}
