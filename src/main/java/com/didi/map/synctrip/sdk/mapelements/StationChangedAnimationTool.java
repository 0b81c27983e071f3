/*
 * Animates a map marker that changes position. startAnimation runs two steps in order: the marker
 * slides from one point to another while a line follows it and the address label fades, then the
 * marker hops up and back down. startWalkAnimation separately grows a walking line from a start
 * point towards an end point. The two lines are created on the first animation frame and then
 * reused. moveCameraToFit fits the camera to a set of elements using combined insets.
 */
package com.didi.map.synctrip.sdk.mapelements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.synctrip.sdk.mapelements.widget.AddressNameMarkerWrapper;

import java.util.ArrayList;
import java.util.List;

public class StationChangedAnimationTool {

    private Map map;
    private Marker marker;
    /**
     * Created on the first frame of the move animation and taken off the map when that animation
     * ends.
     */
    private com.didi.common.map.model.Line stationLine;
    private AddressNameMarkerWrapper addressMarker;
    /**
     * Created on the first frame of the walk animation and reused by later frames; nothing in this
     * class removes it.
     */
    private com.didi.common.map.model.Line walkLine;
    private volatile boolean cancelled = false;

    public StationChangedAnimationTool(Map map, Marker marker, AddressNameMarkerWrapper addressMarker) {
        this.map = map;
        this.marker = marker;
        this.addressMarker = addressMarker;
    }

    /**
     * 开始动画
     * 1. 移动点
     * 2. 跳跃的动画
     */
    public final void startAnimation(LatLng from, LatLng to, AnimatorListenerAdapter listener) {
        // If the map, marker or label is missing, nothing starts and the listener is never called.
        if (map == null || marker == null || addressMarker == null) {
            return;
        }
        ValueAnimator animator = createStationMoveAnimator(from, to);
        ValueAnimator bounceAnimator = createBounceAnimator();
        AnimatorSet set = new AnimatorSet();
        // The move step takes a 100 ms delay plus 900 ms, then the bounce takes 600 ms; the
        // listener is on the set, so its end callback comes after both steps.
        set.playSequentially(animator, bounceAnimator);
        set.addListener(listener);
        set.start();
    }

    /**
     * 创建动画1：站点移动的动画
     */
    private ValueAnimator createStationMoveAnimator(final LatLng pointFrom, final LatLng pointTo) {
        // The animated int value is never read; only the fraction from 0 to 1 drives the
        // interpolation.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setStartDelay(100);
        valueAnimator.setDuration(900);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (pointFrom == null || pointTo == null) {
                    return;
                }
                if (cancelled || map == null || marker == null || addressMarker == null) {
                    return;
                }
                float v = animation.getAnimatedFraction();
                // Linear interpolation. For example, from latitude 10 to 20 at fraction 0.25 gives
                // 10 + 10 * 0.25 = 12.5.
                double lat = pointFrom.latitude + (pointTo.latitude - pointFrom.latitude) * v;
                double lng = pointFrom.longitude + (pointTo.longitude - pointFrom.longitude) * v;
                LatLng latLng = new LatLng(lat, lng);
                marker.setPosition(latLng);
                List<LatLng> pointList = new ArrayList<>(2);
                pointList.add(pointFrom);
                pointList.add(latLng);
                // Each frame draws the line from the fixed start point to the marker's current
                // point, so the line appears to trail the marker.
                if (stationLine == null) {
                    com.didi.common.map.model.LineOptions lineOptions = new com.didi.common.map.model.LineOptions();
                    lineOptions.add(pointList);
                    lineOptions.type(4);
                    lineOptions.width(3.0);
                    lineOptions.color(Color.parseColor("#3CBCA3"));
                    stationLine = map.addLine(lineOptions);
                }else {
                    stationLine.setPoints(pointList);
                }
                List<IMapElement> markers = addressMarker.getMarkers();
                if (markers != null && markers.size() > 0) {
                    // Only the label's Marker elements fade: alpha is 1 - v, so at v = 0.25 the
                    // alpha is 0.75 and at the end it is 0.
                    for (IMapElement iMapElement : markers) {
                        if (iMapElement instanceof Marker) {
                            ((Marker) iMapElement).setAlpha(1.0f - v);
                        }
                    }
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleanup is skipped when cancelled, so the line and the tagged old-station
                // markers stay on the map.
                if (cancelled || map == null) return;
                map.remove(stationLine);
                map.removeByTag("sync_trip_old_station_start_address_marker");
            }
        });
        return valueAnimator;
    }

    /**
     * 创建动画2：站点跳跃的动画
     */
    private ValueAnimator createBounceAnimator() {
        PointF pointFrom = new PointF(0, 0);
        PointF pointTo = new PointF(0, -80);
        // The three values act as evenly spaced keyframes: the offset rises from 0 to -80 in the
        // first half and falls back to 0 in the second half. The interpolator is applied over the
        // whole 600 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new MapPointFEvaluator(), pointFrom, pointTo, pointFrom);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!cancelled) {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    // The offset moves the marker's drawing on screen without changing its map
                    // position.
                    marker.setOffset(pointF);
                }
            }
        });
        return valueAnimator;
    }

    /**
     * 自定义估值器
     */
    private static class MapPointFEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            PointF startPoint = (PointF) startValue;
            PointF endPoint = (PointF) endValue;
            // Each keyframe segment is interpolated separately. Halfway through the rising segment
            // (fraction 0.5), y = 0 + 0.5 * (-80 - 0) = -40.
            float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
            float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
            return new PointF(x, y);
        }
    }

    /**
     * Walk Animation start
     * 线，从起点向终点延伸的动画
     */
    public final void startWalkAnimation(LatLng from, LatLng to, Animator.AnimatorListener listener) {
        // There is no null check here; missing points or a missing map only make each frame do
        // nothing.
        ValueAnimator walkAnimation = createWalkAnimator(from, to);
        walkAnimation.addListener(listener);
        walkAnimation.start();
    }

    private ValueAnimator createWalkAnimator(final LatLng pointFrom, final LatLng pointTo) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setStartDelay(100);
        valueAnimator.setDuration(600);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (pointFrom == null || pointTo == null) {
                    return;
                }
                if (cancelled || map == null) {
                    return;
                }

                float v = animation.getAnimatedFraction();
                double lat = pointFrom.latitude + (pointTo.latitude - pointFrom.latitude) * v;
                double lng = pointFrom.longitude + (pointTo.longitude - pointFrom.longitude) * v;
                LatLng point = new LatLng(lat, lng);
                List<LatLng> pointList = new ArrayList<>(2);
                pointList.add(pointFrom);
                pointList.add(point);

                // The line is added under a tag, so it can be removed by that tag.
                if (walkLine == null) {
                    LineOptions lineOptions = new LineOptions();
                    lineOptions.type(2);
                    lineOptions.dottedResType(0);
                    lineOptions.width(28.0);
                    lineOptions.zIndex(100);
                    lineOptions.add(pointList);
                    walkLine = map.addLine("sync_trip_walk_line_animate", lineOptions);
                }else {
                    walkLine.setPoints(pointList);
                }

            }
        });
        return valueAnimator;
    }

    public final void moveCameraToFit(Map map, boolean needAnimate, List<IMapElement> elements, Padding rect, Padding padding) {

        if (rect == null) {
            rect = new Padding(0, 0, 0, 0);
        }
        // Each side's inset is the rect value plus the padding value. For example, left 10 + 20
        // gives 30. This factory takes left, right, top, bottom, while setPadding below takes
        // left, top, right, bottom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newElementsBoundsRect(elements, rect.left + padding.left,
                rect.right + padding.right, rect.top + padding.top, rect.bottom + padding.bottom);
        CameraUpdate.CameraUpdateParams params = cameraUpdate.getParams();
        // The map padding is set from the update's own params before the camera moves, so the fit
        // uses those insets.
        map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        // Any camera animation still running is stopped so the 250 ms fit is not overridden.
        map.stopAnimation();
        map.animateCamera(cameraUpdate, 250, null);
        if (map.getMapVendor() == MapVendor.DIDI) {
            //主动刷新地图
            map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
        }
    }
}
