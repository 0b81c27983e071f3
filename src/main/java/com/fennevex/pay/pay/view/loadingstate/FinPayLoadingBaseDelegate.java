/*
 * Shared mutable state of one loading drawable. The animator listeners and draw read and write its
 * public fields directly, with no locking. Its angles, sweep lengths, colors and flags describe
 * the arc that draw paints, and FinPayLoadingDrawable.initDelegate fills them in when it creates
 * the animators.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.LinearInterpolator;

class FinPayLoadingBaseDelegate implements FinPayLoadingDelegate {
    public static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public float rotationOffset;
    public float rotationAngle;
    public float shrinkFraction;
    public float sweepStartAngle;
    public FinPayLoadingDrawable drawable;
    public Context context;
    public ValueAnimator rotateAnimator;
    public ValueAnimator sweepAnimator;
    public ValueAnimator shrinkAnimator;
    public ValueAnimator fadeAnimator;
    public int[] colors;
    public FinpayLoadingOptions options;
    public int colorIndex;
    public int currentColor;
    public int minSweep;
    public int maxSweep;
    public boolean isSweeping;
    public boolean isRotating;
    public int fadeEndColor;
    public int fadeColor;
    public boolean isBitmapMode;
    public Bitmap bitmap;

    /**
     * Computes play time over duration, caps it at 1 and passes it through the animator's
     * interpolator. A zero duration leaves the fraction at 0, so the result is the interpolator's
     * value at 0.
     */
    public static float getAnimatedFraction(FinPayLoadingBaseDelegate delegate,
                                            ValueAnimator animator){
        float fraction = 0.0F;
        final long duration = animator.getDuration();

        if (duration > 0L) {
            fraction = ((float) animator.getCurrentPlayTime()) / duration;
        }

        // The cap keeps a play time past the duration from pushing the interpolator beyond its
        // end.
        fraction = Math.min(fraction, 1.0F);

        return animator.getInterpolator().getInterpolation(fraction);
    }
}
