package com.fennevex.pay.pay.view.loadingstate;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Fast-out-slow-in easing (cubic Bezier 0.4, 0, 0.2, 1) for the loading arc. */
public class FinPayFoSiInterpolator implements Interpolator {
    private final Interpolator curve = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    @Override
    public float getInterpolation(float input) {
        return curve.getInterpolation(input);
    }
}
