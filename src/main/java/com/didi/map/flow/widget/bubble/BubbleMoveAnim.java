/*
 * Moves a bubble marker's offset from one screen point to another with an ease-in-out
 * ValueAnimator, and lets a caller cancel the latest run.
 */
package com.didi.map.flow.widget.bubble;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.utils.MapPointFEvaluator;

public class BubbleMoveAnim {

    private ValueAnimator animator;

    public final void animate(Marker bubble, PointF starDot, PointF endDot, AnimatorListenerAdapter listener, long duration) {
        // Equal points, or a bubble whose view gave no bitmap and so has no marker, start no
        // animation, and the listener is never called.
        if (bubble == null || starDot.equals(endDot)) {
            return;
        }

        // Each call builds a new animator and overwrites the field without cancelling the previous
        // one, so cancelAnimation reaches only the most recent.
        animator = new ValueAnimator();
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The two PointF object values go through the evaluator, and each frame's value is cast to
        // PointF and written straight to the marker's offset.
        animator.setObjectValues(starDot, endDot);
        animator.setEvaluator(new MapPointFEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                bubble.setOffset(pointF);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    public final void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

}
