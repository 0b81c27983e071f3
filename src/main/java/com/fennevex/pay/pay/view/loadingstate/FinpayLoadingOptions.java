package com.fennevex.pay.pay.view.loadingstate;

import android.view.animation.Interpolator;

/** Settings of the fin-pay loading arc, in the order the drawable's Builder passes them. */
public class FinpayLoadingOptions {
    public final Interpolator angleInterpolator;
    public final Interpolator sweepInterpolator;
    public final float strokeWidth;
    public final int[] colors;
    public final float sweepSpeed;
    public final float rotationSpeed;
    public final int minSweepAngle;
    public final int maxSweepAngle;
    /** 1 draws round caps. */
    public final int style;
    public final int backgroundColor;

    public FinpayLoadingOptions(Interpolator angleInterpolator, Interpolator sweepInterpolator, float strokeWidth,
            int[] colors, float sweepSpeed, float rotationSpeed, int minSweepAngle, int maxSweepAngle, int style,
            int backgroundColor) {
        this.angleInterpolator = angleInterpolator;
        this.sweepInterpolator = sweepInterpolator;
        this.strokeWidth = strokeWidth;
        this.colors = colors;
        this.sweepSpeed = sweepSpeed;
        this.rotationSpeed = rotationSpeed;
        this.minSweepAngle = minSweepAngle;
        this.maxSweepAngle = maxSweepAngle;
        this.style = style;
        this.backgroundColor = backgroundColor;
    }
}
