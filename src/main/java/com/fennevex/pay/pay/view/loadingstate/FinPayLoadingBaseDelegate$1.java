/*
 * Rotation animator listener. It turns the interpolated play-time fraction into an angle from 0 to
 * 360, stores it in rotationAngle and asks the drawable to redraw; a fraction of 0.25 gives 90
 * degrees.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ValueAnimator;

class FinPayLoadingBaseDelegate$1 implements ValueAnimator.AnimatorUpdateListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$1(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float result =
                FinPayLoadingBaseDelegate.getAnimatedFraction(delegate, animation) * 360.0F;
        delegate.rotationAngle = result;
        delegate.drawable.postInvalidate();
    }
}
