package com.didi.common.map.model;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/** Gives the map's looping and sequenced animators an even (linear) pace. */
public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    public static ValueAnimator configure(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    public static ValueAnimator prepare(ValueAnimator animator) {
        return configure(animator);
    }

    public static ValueAnimator prepareAnimator(ValueAnimator animator) {
        return configure(animator);
    }

    public static ValueAnimator setup(ValueAnimator animator) {
        return configure(animator);
    }
}
