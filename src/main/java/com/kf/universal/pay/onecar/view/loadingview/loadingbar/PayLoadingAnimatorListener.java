/*
 * Tracks whether an animator is running uninterrupted, so that subclass end callbacks can tell a
 * natural finish from a cancel and decide whether to chain the next step.
 */
package com.kf.universal.pay.onecar.view.loadingview.loadingbar;

import android.animation.Animator;

import androidx.annotation.CallSuper;

abstract class PayLoadingAnimatorListener implements Animator.AnimatorListener {
    private boolean started = false;
    private boolean cancelled = false;

    @Override
    @CallSuper
    public void onAnimationStart(Animator animation) {
        cancelled = false;
        started = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // onEnd runs before started is cleared, so isActive() inside it is true only if no cancel
        // came first.
        onEnd(animation);

        started = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @CallSuper
    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    /**
     * If the animation has properly started and has not ended/been cancelled.
     */
    public final boolean isActive() {
        return started && !cancelled;
    }

    protected void onEnd(Animator animation) {

    }
}
