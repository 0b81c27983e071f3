/*
 * Runs a 300 ms integer animation from a start value to an end value, and forwards each frame's
 * value and the start and end events to an optional SimpleAnimatorListener. The animator is
 * returned already started, so the caller can cancel it.
 */
package com.didi.map.sdk.assistant.util;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class AnimatorHelper {

    /**
     * A null callback is allowed; the animation still runs and simply reports to no one.
     */
    public static ValueAnimator startValueAnim(int startValue, int endValue,
                                               final SimpleAnimatorListener callback) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animation) {
                if (null != callback) {
                    callback.onAnimationUpdate((Integer) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
                if (null != callback) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (null != callback) {
                    callback.onAnimationEnd();
                }
            }

            // Nothing is forwarded here, but the platform calls onAnimationEnd after a cancel, so
            // the callback still receives its end event.
            @Override
            public final void onAnimationCancel(Animator animation) {

            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

}
