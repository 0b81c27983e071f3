/*
 * Wraps a core map fade animation: the constructor builds a MapAlphaAnimation from the start and
 * end alpha, and each setter records its value in the base class before passing it on to that
 * wrapped animation.
 */
package com.didi.map.outer.model.animation;

import android.view.animation.Interpolator;

import com.didi.map.core.animation.MapAlphaAnimation;

public class AlphaAnimation extends Animation {
    private float startAlpha;
    private float endAlpha;

    public AlphaAnimation(float startAlpha, float endAlpha) {
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        // The base field is still null at this point, so a new MapAlphaAnimation is always created
        // here.
        if (null == mapAnimation) {
            mapAnimation = new MapAlphaAnimation(startAlpha, endAlpha);
        }
    }

    @Override
    public final void setDuration(long duration) {
        super.setDuration(duration);

        if (mapAnimation == null) {
            return;
        }
        mapAnimation.setDuration(duration);
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        super.setInterpolator(interpolator);

        if (mapAnimation == null) {
            return;
        }
        // A null interpolator is stored in the base class but not forwarded, so the wrapped
        // animation keeps the interpolator it already had.
        if (interpolator == null) {
            return;
        }
        mapAnimation.setInterpolator(interpolator);
    }
}
