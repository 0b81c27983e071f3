/*
 * Moves and rotates a marker smoothly to each new attach result. performCarChanged builds either
 * one animation straight to the attached point or a chain of per-segment animations that follow
 * route points from the last bound index to the current one. Every frame sets the marker's
 * position and angle and reports them to OnAnimationFrame. The route and lastBindIndex carry over
 * between calls, and each call cancels a running set before building a new one.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.location.Location;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.outer.navigation.AngleEvaluator;
import com.didi.hawiinav.outer.navigation.LatLngEvaluator;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新Marker使用的平滑动画
 *
 */
public class NavRouteAnimation {

    /**
     * Called on every animation frame with the marker's new position and the route point index of
     * the segment being animated.
     */
    public interface OnAnimationFrame {
        void onFrameUpdate(final LatLng position, final int currentIndex);
    }

    public AnimatorSet animatorSet;
    public final Marker marker;
    public final OnAnimationFrame frameListener;
    /**
     * Route point index reached by the previous call; -1 forces a direct animation and is set when
     * the route id changes.
     */
    public int lastBindIndex;
    public Route route;

    public NavRouteAnimation(final Marker marker, final int lastBindIndex, final OnAnimationFrame frameListener) {
        this.marker = marker;
        this.frameListener = frameListener;
        this.lastBindIndex = lastBindIndex;
    }

    public void cancelAnimator() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void performCarChanged(final NavigationAttachResult result, final Route attachRoute, final int timeInterval) {
        if (attachRoute == null) {
            return;
        }
        // A new route id resets lastBindIndex, since indices into the old route's points would not
        // match the new one.
        if (route == null) {
            route = attachRoute;
        } else if (!route.getRouteId().equals(attachRoute.getRouteId())) {
            route = attachRoute;
            lastBindIndex = -1;
        }
        // The running set is cancelled first so that two sets never drive the marker at the same
        // time.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        final int currentIndex = result.prePointIndex;

        // Animation starts from the marker's current position and angle, continuing from wherever
        // the previous animation stopped.
        final LatLng markerPosition = marker.getPosition();
        LatLng startPoint = markerPosition;
        float startAngle = marker.getRotateAngle();

        LatLng endPoint = result.attached;
        float endAngle = result.direction;

        // Start animator from first point
        HWLog.i("NavRouteAnimation", "startPoint=" + startPoint + ",angle=" + startAngle + ", endPoint=" + endPoint + ",endAngle=" + endAngle + ", index=" + currentIndex);
        HWLog.d("NavRouteAnimation", "sctxAnimator, current = " + currentIndex + "，lastBindIndex=" + lastBindIndex);
        // With no prior index, or when the current index has not passed the last one, the marker
        // animates directly to the attached point over the whole interval.
        if (lastBindIndex == -1 || lastBindIndex >= currentIndex) {
            final PropertyValuesHolder latlngBind = PropertyValuesHolder.ofObject("position", new LatLngEvaluator(), startPoint, endPoint);
            final PropertyValuesHolder angleBind = PropertyValuesHolder.ofObject("angle", AngleEvaluator.INSTANCE, startAngle, endAngle);

            ValueAnimator animator = new ValueAnimator();
            animator.setValues(angleBind, latlngBind);
            // timeInterval is in seconds: 1 gives 1000 ms.
            animator.setDuration(timeInterval * 1000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                LatLng point = (LatLng) animation.getAnimatedValue("position");
                float angle = (float) animation.getAnimatedValue("angle");
                marker.setPosition(point);
                marker.setRotateAngle(angle);
                frameListener.onFrameUpdate(point, currentIndex);
                }
            });
            animatorSet.playSequentially(animator);
        } else {
            // Otherwise one animator is built for each route point from lastBindIndex to
            // currentIndex, and they play back to back.
            final List<LatLng> latLngList = attachRoute.points;
            final List<Animator> valueAnimators = new ArrayList<>();
            for (int index = lastBindIndex; index <= currentIndex; ++index) {
                // An index beyond the route's points ends the call without starting the set or
                // updating lastBindIndex.
                if (index > (latLngList.size() - 1)) {
                    return;
                }
                startPoint = latLngList.get(index);
                // The first segment begins at the marker's current position instead of the route
                // point.
                if (index == lastBindIndex) {
                    startPoint = markerPosition;
                }
                // Heading is the initial bearing that Location.distanceBetween writes to
                // results[1]; the final segment instead ends at the attached point with the
                // result's direction.
                endPoint = index + 1 < latLngList.size() ? latLngList.get(index + 1) : result.attached;
                float[] results = new float[2];
                Location.distanceBetween(startPoint.latitude, startPoint.longitude, endPoint.latitude, endPoint.longitude, results);
                endAngle = results[1];
                if (index == currentIndex) {
                    //last point
                    endAngle = result.direction;
                    endPoint = result.attached;
                }
                // The interval is split evenly: with timeInterval 1, lastBindIndex 10 and
                // currentIndex 14, each segment gets 0.25 s, and the five segments (10 to 14) take
                // 1.25 s in total.
                float interval = timeInterval;
                if (currentIndex != lastBindIndex) {
                    interval = timeInterval * 1.0f / (currentIndex - lastBindIndex);
                }
                if (interval < 0) {
                    interval = 1;
                }
                HWLog.i("sctxAnimator", "index=" + index + "iStart=" + startPoint + ",iEnd=" + endPoint + ",sA=" + startAngle + ",eA=" + endAngle);

                // 开始点和结束点相同，或经纬度相差均小于0.00001且角度为0时，跳过该点不做动画
                if (startPoint.equals(endPoint) ||
                        (Math.abs(startPoint.latitude - endPoint.latitude) < 0.00001
                                && Math.abs(startPoint.longitude - endPoint.longitude) < 0.00001
                                && endAngle == 0.0f)) {
                    HWLog.d("sctxAnimator", "filter it currentIndex=" + index);
                    continue;
                }

                final PropertyValuesHolder latlngBind = PropertyValuesHolder.ofObject("position", new LatLngEvaluator(), startPoint, endPoint);
                final PropertyValuesHolder angleBind = PropertyValuesHolder.ofObject("angle", AngleEvaluator.INSTANCE, startAngle, endAngle);

                ValueAnimator animator = new ValueAnimator();
                animator.setValues(angleBind, latlngBind);
                animator.setDuration((long) (interval * 1000));
                final int frameIndex = index;
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        LatLng point = (LatLng) animation.getAnimatedValue("position");
                        float angle = (float) animation.getAnimatedValue("angle");
                        marker.setPosition(point);
                        marker.setRotateAngle(angle);

                        frameListener.onFrameUpdate(point, frameIndex);
                    }
                });

                valueAnimators.add(animator);
                // The next segment starts from this heading; skipped segments leave it unchanged.
                startAngle = endAngle;
            }
            animatorSet.playSequentially(valueAnimators);
        }

        animatorSet.start();
        // Recorded so the next call continues the chain from this index.
        lastBindIndex = currentIndex;
    }
}
