/*
 * Shrink animator listener. It shortens the arc from maxSweep back to minSweep and, when more than
 * one color is set, moves the paint color toward the next one late in the run.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.ValueAnimator;

class FinPayLoadingBaseDelegate$4 implements ValueAnimator.AnimatorUpdateListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$4(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction =
                FinPayLoadingBaseDelegate.getAnimatedFraction(delegate, animation);
        delegate.sweepStartAngle =
                (delegate.maxSweep - fraction * (delegate.maxSweep
                        - delegate.minSweep));
        delegate.drawable.postInvalidate();

        // The color blend uses raw play time, not the interpolated fraction. Past 70 percent, the
        // last 30 percent maps to 0..1, so at 85 percent the color is halfway from currentColor to
        // the next entry, and the index wraps from the last color to the first.
        float current = (float)animation.getCurrentPlayTime();
        long dur = animation.getDuration();
        float ago = current / dur;
        if (delegate.colors.length > 1 && ago > 0.7F) {
            float temp2 = (ago - 0.7F) / 0.3F;
            int temp3 = (delegate.colors[((delegate.colorIndex + 1) % delegate.colors.length)]);
            int index = ((Integer)FinPayLoadingBaseDelegate.ARGB_EVALUATOR.evaluate(temp2, delegate.currentColor, temp3)).intValue();
            delegate.drawable.paint.setColor(index);
        }
    }
}
