package com.didi.common.map.model;

import android.animation.ValueAnimator;

/** Gives the animators of map models (markers, circles) an even (linear) pace. */
public final class MapModelAnimators {
    private MapModelAnimators() {
    }

    public static ValueAnimator configure(ValueAnimator animator) {
        return AnimatorHelper.configure(animator);
    }
}
