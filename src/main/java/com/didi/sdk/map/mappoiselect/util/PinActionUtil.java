/*
 * Moves the map camera and runs marker animations on the UI thread. animateCameraTo and its alias
 * animateCamera stop any running animation and animate to the target. The two delayed methods post
 * a runnable that starts the pin animation. When the animation ends, each shows the recommended
 * marker's circle only if the camera center still sits on that marker within LatLngUtil's
 * tolerance.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.Map;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.common.base.newbubble.HpNewCommonPoiMarker;
import com.didi.sdk.map.common.base.newbubble.NewCommonMarkerView;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.UiThreadHandler;
import com.sdk.poibase.model.RpcPoi;

public class PinActionUtil {

    private static final String TAG = "PinActionUtil";

    /**
     * 移动地图视角，smooth
     *
     * @param map
     * @param latLng
     */
    public static void animateCameraTo(Map map, LatLng latLng) {
        // This always animates, and the center flag is false.
        moveCamera(map, latLng, true, false);
    }

    /**
     * 移动视角
     *
     * @param map
     * @param cameraCenter
     * @param animate
     * @param isMoveCenter
     */
    private static void moveCamera(Map map, LatLng cameraCenter, boolean animate, boolean isMoveCenter) {
        // A null map or target is ignored. map.getCameraPosition() must not be null, because its
        // target is read for logging.
        if (cameraCenter == null || map == null) {
            return;
        }
        // 停止动画
        map.stopAnimation();
        Logger.withTag(TAG).debug("animateCamera " + cameraCenter, new Object[0]);
        LatLng lastLatLng = map.getCameraPosition().target;
        Logger.withTag(TAG).debug("map center before moveCamera:" + lastLatLng, new Object[0]);
        // Animates to the new center over a duration of 100 with no callback. The before and after
        // centers are logged only for debugging.
        map.animateCamera(CameraUpdateFactory.newLatLng(cameraCenter), 100, null);
        LatLng currentLatLng = map.getCameraPosition().target;
        Logger.withTag(TAG).debug("map center after moveCamera:" + currentLatLng, new Object[0]);
    }

    /**
     * Posts to the UI thread after delay. A null hpMarker means nothing happens.
     */
    public static void runAfterMarkerAnimation(Map map, final HpDepartureMarker hpMarker, final RecommendDepartureMarker recommendMarker, long delay) {
        // Runs on the UI thread delay ms after posting.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hpMarker == null) {
                    return;
                }
                hpMarker.startAnimation(new DepartureMarkerView.AnimationFinishListener() {
                    @Override
                    public void onAnimationFinish() {
                        // recommendMarker, its poi and base_info must not be null when the
                        // animation ends; they are used without checks.
                        RpcPoi recom = recommendMarker.getPoi();
                        LatLng recLatLng = new LatLng(recom.base_info.lat,
                                recom.base_info.lng);
                        LatLng mapCenter = map.getCameraPosition().target;
                        // The circle appears only if the user has not moved the camera off the
                        // recommended point during the delay and the animation.
                        if (null != mapCenter && LatLngUtil.isSameLatLng(recLatLng, mapCenter)) {
                            if(recommendMarker.hasMarker()){
                                recommendMarker.showCircle();
                            }
                        }
                    }
                });
            }
        }, delay);
    }

    /** Same as animateCameraTo. */
    public static void animateCamera(Map map, LatLng latLng) {
        animateCameraTo(map, latLng);
    }

    /**
     * After delay ms the pin jumps; when it lands on the recommended point (camera still there)
     * that point shows its circle.
     */
    public static void startAdsorbRecommendAnimation(final Map map, final HpNewCommonPoiMarker poiMarker,
                                                     final RecommendDepartureMarker recommendMarker, long delay) {
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike runAfterMarkerAnimation, both markers are checked, and the poi and camera
                // are checked again when the animation ends.
                if (poiMarker == null || recommendMarker == null) {
                    return;
                }
                poiMarker.startJumpAnimation(new NewCommonMarkerView.AnimationFinishListener() {
                    @Override
                    public void onFinish() {
                        RpcPoi poi = recommendMarker.getPoi();
                        if (poi == null || poi.base_info == null || map.getCameraPosition() == null) {
                            return;
                        }
                        LatLng center = map.getCameraPosition().target;
                        // The circle appears only when the camera center is within tolerance of
                        // the recommended point and that marker is still on the map.
                        if (center != null && LatLngUtil.isSameLatLng(new LatLng(poi.base_info.lat, poi.base_info.lng), center)
                                && recommendMarker.hasMarker()) {
                            recommendMarker.showCircle();
                        }
                    }
                });
            }
        }, delay);
    }
}
