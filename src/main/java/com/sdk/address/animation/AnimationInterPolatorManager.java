package com.sdk.address.animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/** Shared interpolators of the address pages' animations. */
public final class AnimationInterPolatorManager {
    private static final AnimationInterPolatorManager INSTANCE = new AnimationInterPolatorManager();

    private final Interpolator decelerateBezierInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    private AnimationInterPolatorManager() {
    }

    public static AnimationInterPolatorManager getInstance() {
        return INSTANCE;
    }

    /** A cubic bezier (0.25, 0.1, 0.25, 1): quick start, soft stop. */
    public Interpolator getDecelerateBezierInterpolator() {
        return decelerateBezierInterpolator;
    }
}
