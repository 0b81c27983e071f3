/*
 * Compares two LatLng points, either within a small tolerance for each coordinate or exactly.
 */
package com.didi.sdk.map.mapbusiness.departure.util;

import com.didi.common.map.model.LatLng;

public class LatLngUtil {
    private static double degToRad = 0.01745329252d;
    private static double earthRadius = 6370693.5d;

    public static boolean isNearlyEqual(LatLng point1, LatLng point2) {

        // Null on either side counts as not equal.
        if (point1 == null || point2 == null) {
            return false;
        }
        return isCloseEnough(point1.latitude, point2.latitude) && isCloseEnough(point1.longitude, point2.longitude);
    }

    public static boolean isExactlyEqual(LatLng point1, LatLng point2) {
        // A null point1 gives false; point2 must not be null.
        if(point1 == null){
            return false;
        }
        return point1.latitude == point2.latitude && point1.longitude == point2.longitude;
    }

    /**
     * Latitude and longitude are checked separately, and each may differ by at most
     * 9.999999747378752E-6.
     */
    private static boolean isCloseEnough(double value1, double value2) {
        return Math.abs(value1 - value2) <= 9.999999747378752E-6;
    }
}
