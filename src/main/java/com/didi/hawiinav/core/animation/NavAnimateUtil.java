package com.didi.hawiinav.core.animation;

import com.didi.map.common.utils.MathUtil;
import com.didi.map.outer.model.LatLng;

/**
 * Heading helpers of the car animations: headings are degrees clockwise from north.
 */
public class NavAnimateUtil {

    /** Heading from one point to the other, in [0, 360); 0 when either is missing. */
    public static float getAngel(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = Math.toDegrees(Math.atan2(y, x));
        return (float) ((bearing + 360) % 360);
    }

    /** The shortest turn from startAngle to angle, in [-180, 180]. */
    public static float getRotate(float startAngle, float angle) {
        return MathUtil.calShortestAngleDistance(startAngle, angle);
    }
}
