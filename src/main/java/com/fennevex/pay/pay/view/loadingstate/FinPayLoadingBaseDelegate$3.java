/*
 * Sweep animator lifecycle listener that chains the sweep into the shrink. On an end that was not
 * cancelled, it clears isRotating and isSweeping, advances rotationOffset by 360 - maxSweep, the
 * gap a full arc leaves, and starts shrinkAnimator. Starting the sweep marks the arc as sweeping.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.Animator;

class FinPayLoadingBaseDelegate$3 extends FinPayLoadingAnimatorListener {
    public final FinPayLoadingBaseDelegate delegate;

    public FinPayLoadingBaseDelegate$3(FinPayLoadingBaseDelegate finPayLoadingBaseDelegate) {
        this.delegate = finPayLoadingBaseDelegate;
    }

    @Override
    public final void onAnimationFinished() {
        if (!isStarted || isCancelled) {
            return;
        }
        delegate.isRotating = false;
        delegate.isSweeping = false;
        delegate.rotationOffset =
                (delegate.rotationOffset + (360.0F - delegate.maxSweep));
        delegate.shrinkAnimator.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        delegate.isSweeping = true;
    }

}
