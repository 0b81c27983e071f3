/*
 * Base for the loading drawable's animator listeners. It records whether the animator is running
 * and whether it was cancelled, and routes the end callback to onAnimationFinished, which
 * subclasses override.
 */
package com.fennevex.pay.pay.view.loadingstate;

import android.animation.Animator;

import androidx.annotation.CallSuper;

abstract class FinPayLoadingAnimatorListener implements Animator.AnimatorListener {
    public boolean isStarted = false;
    public boolean isCancelled = false;

    public void onAnimationFinished() {}

    @CallSuper
    @Override
    public void onAnimationStart(Animator animation) {
        isCancelled = false;
        isStarted = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        onAnimationFinished();
        isStarted = false;
    }

    /**
     * Android calls end right after cancel, so this flag lets onAnimationFinished skip a cancelled
     * run.
     */
    @CallSuper
    @Override
    public final void onAnimationCancel(Animator animation) {
        isCancelled = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {}
}
