/*
 * Shrink animator end listener that restarts the cycle. Unless the run was cancelled, it marks the
 * arc sweeping, adds minSweep to rotationOffset, moves colorIndex to the next color (wrapping to 0
 * after the last), paints with that color and starts sweepAnimator again.
 */
package com.fennevex.pay.pay.view.loadingstate;

class FinPayLoadingBaseDelegate$5 extends FinPayLoadingAnimatorListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$5(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationFinished() {
        if (!isStarted || isCancelled) {
            return;
        }
        delegate.isSweeping = true;
        delegate.rotationOffset +=
                delegate.minSweep;
        delegate.colorIndex = (delegate.colorIndex + 1) % delegate.colors.length;

        delegate.currentColor =
                delegate.colors[delegate.colorIndex];

        delegate.drawable.paint.setColor(delegate.currentColor);

        delegate.sweepAnimator.start();
    }
}
