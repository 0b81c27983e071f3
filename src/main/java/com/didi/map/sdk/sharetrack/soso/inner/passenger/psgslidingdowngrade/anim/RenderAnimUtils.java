/*
 * Angle math for the marker animator: a bearing between two points, plus helpers that keep
 * rotations from turning the long way round.
 */
package com.didi.map.sdk.sharetrack.soso.inner.passenger.psgslidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

/**
 * 计算动画相关工具类
 */
public class RenderAnimUtils {

    /**
     * 算夹角
     */
    public static float computeBearing(LatLng dTop, LatLng dDown) {
        if (null == dTop) {
            return 0f;
        }
        double lat = dDown.latitude - dTop.latitude;
        double lng = dDown.longitude - dTop.longitude;
        double pie = 3.141592653589793;

        // Degrees clockwise from north on raw latitude and longitude differences; a point due east
        // gives 90.
        return (float) (90F - Math.atan2(lat, lng) / pie * 180F);
    }

    /**
     * 差值
     */
    public static float angleDelta(float a, float b) {
        float k = a - b;
        // Folds the difference into -180..180; for example, 10 minus 350 gives -340, which becomes
        // 20.
        if (k < -180) {
            k = k + 360;
        }
        if (k > 180) {
            k = k - 360;
        }

        return k;
    }

    /**
     * 校准角度
     */
    public static float adjustAngle(float from, float to) {
        float m = from - to;
        // From 350 to 10 gives 340, so to becomes 370 and the turn is 20 degrees forward.
        if (m > 180.0D) {
            to += 360.0F;
        }
        return to;
    }

}
