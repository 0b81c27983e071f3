/*
 * Fade animator listener. It turns the interpolated fraction into shrinkFraction, which falls from
 * 1 to 0 so that draw shortens the arc; a fraction of 0.25 leaves shrinkFraction at 0.75.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ValueAnimator;

class FinPayLoadingBaseDelegate$6 implements ValueAnimator.AnimatorUpdateListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$6(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction =
                FinPayLoadingBaseDelegate.getAnimatedFraction(delegate, animation);
        delegate.shrinkFraction = (1.0F - fraction);
        delegate.drawable.postInvalidate();
    }
}
