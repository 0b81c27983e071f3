package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.view.animation.Interpolator;

/**
 * Settings of the pay loading arc: a rotation interpolator, b sweep interpolator, c stroke width, d colours,
 * e sweep speed, f rotation speed, g min and h max sweep angle, i track colour, j cap style (1 round).
 */
public class PayLoadingOptions {
    public final Interpolator a;
    public final Interpolator b;
    public final float c;
    public final int[] d;
    public final float e;
    public final float f;
    public final int g;
    public final int h;
    public final int i;
    public final int j;

    public PayLoadingOptions(Interpolator rotationInterpolator, Interpolator sweepInterpolator, float strokeWidth,
            int[] colors, float sweepSpeed, float rotationSpeed, int minSweepAngle, int maxSweepAngle,
            int trackColor, int capStyle) {
        a = rotationInterpolator;
        b = sweepInterpolator;
        c = strokeWidth;
        d = colors;
        e = sweepSpeed;
        f = rotationSpeed;
        g = minSweepAngle;
        h = maxSweepAngle;
        i = trackColor;
        j = capStyle;
    }
}
