/*
 * Sweep animator listener that grows the arc. On the first sweep after start, while isRotating is
 * true, the length runs from 0 to maxSweep; on later sweeps it runs from minSweep to maxSweep.
 * With min 20, max 300 and fraction 0.5, these give 150 and 160 degrees.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ValueAnimator;

class FinPayLoadingBaseDelegate$2 implements ValueAnimator.AnimatorUpdateListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$2(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction =
                FinPayLoadingBaseDelegate.getAnimatedFraction(delegate, animation);
        if (delegate.isRotating) {
            delegate.sweepStartAngle =
                    fraction * delegate.maxSweep;
        } else {
            delegate.sweepStartAngle =
                    ((delegate.maxSweep
                            - delegate.minSweep) * fraction + delegate.minSweep);
        }
        delegate.drawable.postInvalidate();
    }
}
