package com.zenvinia.onecar.widgets.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stands in for the missing onecar shimmer container: while shimmering, the alpha of its
 * content swings between the shimmer's base and highlight alpha, back and forth.
 */
public class ShimmerFrameLayout extends FrameLayout {
    private Shimmer shimmer = new Shimmer.AlphaHighlightBuilder().build();
    private ValueAnimator animator;

    public ShimmerFrameLayout(Context context) {
        super(context);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerFrameLayout setShimmer(Shimmer shimmer) {
        boolean running = isShimmerStarted();
        stopShimmer();
        if (shimmer != null) {
            this.shimmer = shimmer;
        }
        if (running) {
            startShimmer();
        }
        return this;
    }

    public boolean isShimmerStarted() {
        return animator != null && animator.isStarted();
    }

    public void startShimmer() {
        if (isShimmerStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(shimmer.baseAlpha, shimmer.highlightAlpha);
        animator.setDuration(shimmer.duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> setAlpha((Float) a.getAnimatedValue()));
        animator.start();
    }

    /** Starts the shimmer; with restart, a running shimmer begins again from its base alpha. */
    public void startShimmer(boolean restart) {
        if (restart) {
            stopShimmer();
        }
        startShimmer();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }
}
