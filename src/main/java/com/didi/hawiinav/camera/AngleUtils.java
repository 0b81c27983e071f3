/*
 * Static degree helpers: bearingBetween gives 0 for due north and 90 for due east from a
 * latitude/longitude difference, and 0 for null input; angleDifference wraps start minus end once,
 * e.g. 350 and 10 give -20.
 */
package com.didi.hawiinav.camera;

import com.didi.map.outer.model.LatLng;

public class AngleUtils {
    public static float bearingBetween(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) {
            return 0.0f;
        }
        return (float) (90.0D - (Math.atan2(latLng2.latitude - latLng1.latitude, latLng2.longitude - latLng1.longitude) / 3.141592653589793D) * 180.0D);
    }

    public static float angleDifference(float start, float end) {
        float diff = start - end;
        if ( diff < -180.0D ) {
            diff = diff + 360.0f;
        }
        if ( diff > 180.0D ) {
            diff = diff - 360.0f;
        }
        return diff;
    }
}
