/*
 * Plays a looping two-ring halo at one map position. start adds two hidden, fully transparent,
 * zero-scale markers under one shared tag. Each ring is driven by a scale animator and an alpha
 * animator, all running 4400 ms, decelerating and repeating forever. The second ring's pair waits
 * 2200 ms, half a cycle, so the rings pulse alternately. stop cancels the animators and removes
 * both markers by that tag; start is ignored while the first ring's scale animator is started, so
 * stop must come before starting at a new position.
 */
package com.zenvinia.onecar.lorretro.component.mapline.widget;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.zenvinia.rider.R;

public class WaterRippleAnim {

    private ValueAnimator rippleScaleAnimator;
    private ValueAnimator rippleAlphaAnimator;

    private ValueAnimator secondScaleAnimator;
    private ValueAnimator secondAlphaAnimator;

    private AnimatorSet animatorSet;//启动等待动画聚合控制

    /**
     * Only the first ring's scale animator is checked; once stop cancels it, this returns false
     * again.
     */
    private boolean isRunning() {
        return rippleScaleAnimator != null && rippleScaleAnimator.isStarted();
    }

    /** 启动等位波纹动画 */
    public final void start(Map map, LatLng position, Context context, boolean isBubble) {
        if (isRunning()) return;
        // 光环Marker
        MarkerOptions markerOptions = new MarkerOptions();
        final Marker rippleMarker;
        final Marker childRippleMarker;
        markerOptions
                .position(position)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(context, R.drawable.wait_rsp_start_halo))
                .visible(false);

        // Both rings share one tag so that a single removeByTag in stop takes both off the map.
        rippleMarker = map.addMarker("tag_marker_water_ripple_view", markerOptions);
        childRippleMarker = map.addMarker("tag_marker_water_ripple_view", markerOptions);

        // If the map returns null for either marker, no animator is created or started.
        if (rippleMarker != null && childRippleMarker != null) {
            rippleMarker.setAlpha(0f);
            childRippleMarker.setAlpha(0f);

            // The markers start invisible, with alpha 0 and scale 0, so nothing shows before the
            // first frame; the scale listeners make them visible.
            rippleMarker.setScale(new PointF(0.0f,0.0f));
            childRippleMarker.setScale(new PointF(0.0f,0.0f));

            PointF startPoint = new PointF(0f,0f);
            PointF endPoint = new PointF(1f,1f);

            // Scale grows from 0 to full size by fraction 0.91, and alpha rises from 0.3 to 1 and
            // fades to 0 by 0.86. Both fractions apply after the decelerate interpolator, and the
            // same two holders are shared by both rings' animators.
            PropertyValuesHolder sPropertyValuesHolder = PropertyValuesHolder.ofObject("scale", new MapPointFEvaluator(), startPoint, endPoint);
            PropertyValuesHolder aPropertyValuesHolder = PropertyValuesHolder.ofObject("alpha", new MapHaloAlphaEvaluator(), 0.3f, 1f);

            rippleScaleAnimator = new ValueAnimator();
            rippleScaleAnimator.setDuration(4400);
            rippleScaleAnimator.setValues(sPropertyValuesHolder);
            rippleScaleAnimator.setInterpolator(new DecelerateInterpolator());
            rippleScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    // Visibility is switched on at the first scale frame, which for the second
                    // ring comes only after its delay.
                    rippleMarker.setVisible(true);
                    PointF point = (PointF) animation.getAnimatedValue("scale");
                    rippleMarker.setScale(point);
                }
            });
            rippleScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

            rippleAlphaAnimator = new ValueAnimator();
            rippleAlphaAnimator.setDuration(4400);
            rippleAlphaAnimator.setValues(aPropertyValuesHolder);
            rippleAlphaAnimator.setInterpolator(new DecelerateInterpolator());
            rippleAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    // The alpha holder's values are floats, so this cast matches what
                    // MapHaloAlphaEvaluator returns.
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    rippleMarker.setAlpha(alpha);
                }
            });
            rippleAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

            secondScaleAnimator = new ValueAnimator();
            secondScaleAnimator.setDuration(4400);
            secondScaleAnimator.setValues(sPropertyValuesHolder);
            secondScaleAnimator.setInterpolator(new DecelerateInterpolator());
            secondScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    childRippleMarker.setVisible(true);
                    PointF point = (PointF) animation.getAnimatedValue("scale");
                    childRippleMarker.setScale(point);
                }
            });
            secondScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

            secondAlphaAnimator = new ValueAnimator();
            secondAlphaAnimator.setDuration(4400);
            secondAlphaAnimator.setValues(aPropertyValuesHolder);
            secondAlphaAnimator.setInterpolator(new DecelerateInterpolator());
            secondAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue("alpha");
                    childRippleMarker.setAlpha(alpha);
                }
            });
            secondAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);

            // Half of 4400 ms, so one ring's cycle starts midway through the other's.
            secondScaleAnimator.setStartDelay(2200);
            secondAlphaAnimator.setStartDelay(2200);

            // All four animators start together; the delayed pair shows its first frame 2200 ms
            // later.
            rippleScaleAnimator.start();
            rippleAlphaAnimator.start();
            secondScaleAnimator.start();
            secondAlphaAnimator.start();
        }
    }

    public final void stop(Map map) {
        // Animators are cancelled in pairs; a pair is skipped if start never built it.
        if (rippleScaleAnimator != null && rippleAlphaAnimator != null) {
            rippleScaleAnimator.cancel();
            rippleAlphaAnimator.cancel();
        }

        if (secondScaleAnimator != null && secondAlphaAnimator != null) {
            secondScaleAnimator.cancel();
            secondAlphaAnimator.cancel();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        // Removes both ring markers, and any other marker with this tag, even when no animator was
        // running.
        map.removeByTag("tag_marker_water_ripple_view");
    }
}
