/*
 * Moves a map's camera to a point, either at once or with a short animation, and schedules a pin
 * jump that may end by showing transient circles on a recommended marker. The camera overloads
 * share one pattern. Each returns early on a null map or point, stops any running camera
 * animation, and then calls moveCamera, or animateCamera with duration argument 100. Each keeps
 * the current zoom, uses a fixed zoom or uses one the caller gives. The two-argument form forwards
 * to the boolean-zoom overload with animation on and no zoom change.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.marker.MapHighlightSpanFactory;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerView;
import com.didi.sdk.map.common.base.recommend.entity.CommonRecommendPoiMarker;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.PoiBaseLog;

/**
 * 文件描述：吸附动画工具类
 */
public class PinActionUtil {

    public static void animateCamera(final Map map, LatLng latLng) {
        animateCamera(map, latLng, true, false);
    }

    /**
     * 开始显示推荐标注物
     *
     * @param delay         延迟显示时间
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpNewCommonPoiMarker poiMarker, final CommonRecommendPoiMarker recommendMarker, long delay) {
        // The work runs on the UI thread after the given delay. If poiMarker is null nothing
        // happens, so the circles can only appear through the jump animation's finish callback.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(poiMarker != null) {
                    poiMarker.startJumpAnimation(new NewCommonMarkerView.AnimationFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng recommendLatLng = new LatLng(recommendMarker.getAddress().base_info.lat, recommendMarker.getAddress().base_info.lng);
                            LatLng mapCenter = map.getCameraPosition().target;
                            // Circles show only if, when the jump ends, the camera target matches
                            // the recommended point by LatLngUtil.isSameLatLng and the marker is
                            // still shown. A camera moved elsewhere during the jump suppresses
                            // them.
                            if (mapCenter != null && LatLngUtil.isSameLatLng(recommendLatLng, mapCenter) && recommendMarker.isShowMarker()) {
                                recommendMarker.showTransientCircles();
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    public static void animateCamera(Map map, LatLng latLng, boolean animtion, boolean isZoomIn) {
        if (latLng == null || map == null) {
            return;
        }
        // Stopping first means a camera animation still in flight does not keep running alongside
        // the new move.
        map.stopAnimation();
        if (!animtion) {
            // isZoomIn fixes the zoom at level 18; otherwise the camera keeps its current zoom.
            if (isZoomIn) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        } else {
            Logger.t("PinActionUtil").d(MapHighlightSpanFactory.formatLatLng(latLng, "animateCamera "));
            LatLng center = map.getCameraPosition().target;

            Logger.t("PinActionUtil").d(MapHighlightSpanFactory.formatLatLng(center, "map center before moveCamera:"));
            if (isZoomIn) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18), 100, null);
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
            }
            // This is read right after the animation is started, so the logged center is the
            // camera at that moment, which need not be the target yet.
            LatLng center2 = map.getCameraPosition().target;
            Logger.t("PinActionUtil").d(MapHighlightSpanFactory.formatLatLng(center2, "map center after moveCamera:"));
        }
    }

    public static void animateCamera(Map map, LatLng latLng, boolean animtion, float zoom) {
        if (latLng == null || map == null) {
            return;
        }
        map.stopAnimation();
        if (!animtion) {
            if (zoom > 0) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        } else {
            LatLng center = map.getCameraPosition().target;
            if (zoom > 0) {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), 100, null);
            } else {
                // When zoom <= 0, the instant branch keeps the current zoom but this animated
                // branch falls back to 15. For example, zoom 0 with animation ends at level 15,
                // while zoom 0 without animation stays at the current level.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15), 100, null);
            }
            PoiBaseLog.i("PinActionUtil", "map center before moveCamera--target：" + center + "--- latLng：" + latLng);
        }
    }

    public static void animateCamera(Map map, LatLng latLng, boolean animtion) {
        if (latLng == null || map == null) {
            return;
        }
        map.stopAnimation();
        if (!animtion) {
            map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            // center is captured only for the log line below and does not affect the move.
            LatLng center = map.getCameraPosition().target;
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), 100, null);
            PoiBaseLog.i("PinActionUtil", "map center before moveCamera--target：" + center + "--- latLng：" + latLng);
        }
    }
    
}
