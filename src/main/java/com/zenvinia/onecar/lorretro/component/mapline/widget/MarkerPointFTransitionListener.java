/*
 * When the animation it listens to ends, runs a second 200 ms accelerate-decelerate animation that
 * moves the marker's offset from startPoint to endPoint. The three fields are never set in this
 * class, so whoever registers the listener must assign them before the first animation ends.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.model.Marker;

class MarkerPointFTransitionListener extends AnimatorListenerAdapter
{

    Marker marker;
    PointF endPoint;
    PointF startPoint;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        super.onAnimationEnd(animator);
        // 结束后用 200ms 从 startPoint 过渡到 endPoint
        ValueAnimator transitionAnimator = new ValueAnimator();
        transitionAnimator.setDuration(200L);
        transitionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame's PointF from MapPointFEvaluator1 becomes the marker's offset.
        transitionAnimator.setObjectValues(startPoint, endPoint);
        transitionAnimator.setEvaluator(new MapPointFEvaluator1());
        transitionAnimator.start();
        transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueanimator)
            {
                PointF animatedValue = (PointF) valueanimator.getAnimatedValue();
                marker.setOffset(animatedValue);
            }
        });
    }
}
