/*
 * Wraps an optional Animator.AnimatorListener so start, end and cancel events are forwarded only
 * when one was supplied, which lets callers pass null.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.animation.Animator;

class GLBaseMapView$109 implements Animator.AnimatorListener {
    public final Animator.AnimatorListener $listener;

    public GLBaseMapView$109(Animator.AnimatorListener listener) {
        this.$listener = listener;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        if (this.$listener != null) {
            this.$listener.onAnimationStart(animator);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (this.$listener != null) {
            this.$listener.onAnimationEnd(animator);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        if (this.$listener != null) {
            this.$listener.onAnimationCancel(animator);
        }
    }

    /**
     * Repeat events are dropped, even when $listener is set.
     */
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
