/*
 * Compares coordinates with a small tolerance and works out great-circle distance in metres on a
 * sphere. getDistance only reorders its arguments to lat/lng order before calling
 * calculateDistance. The class is stateless.
 */
package com.didi.sdk.map.mappoiselect.util;

import com.didi.common.map.model.LatLng;

public class LatLngUtil {

    public static boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
        if (null != latLng1 && null != latLng2) {

            return isCloseEnough(latLng1.latitude, latLng2.latitude)
                    && isCloseEnough(latLng1.longitude, latLng2.longitude);
        }
        return false;
    }

    // 由于直接判断doble相等不科学，故判断差值
    private static boolean isCloseEnough(double a, double b) {
        // The float literal is widened to double, giving about 1e-5 degrees, which is roughly a
        // metre of latitude.
        double epsilon = 0.00001f;
        return Math.abs(a - b) <= epsilon; // epsilon越小，意味着离得越近
    }


    /**
     * Radius in metres, so calculateDistance returns metres.
     */
    private static double EARTH_RADIUS = 6370693.5; //地球半径(单位m)
    private static double DEG_TO_RAD = 0.01745329252; // PI/180

    /**
     * 计算两经纬度点之间的距离
     *
     * @param longitude1 第一个点的经度
     * @param latitude1  第一个点的纬度
     * @param longitude2 第二个点的经度
     * @param latitude2  第二个点的纬度
     * @return 返回距离 单位m
     */

    public static double calculateDistance(double longitude1, double latitude1,
                                           double longitude2, double latitude2) {

        double a = longitude1 * DEG_TO_RAD;

        double b = latitude1 * DEG_TO_RAD;

        double c = longitude2 * DEG_TO_RAD;

        double d = latitude2 * DEG_TO_RAD;

        // Spherical law of cosines gives the cosine of the central angle. For points one degree of
        // latitude apart on one meridian, the angle is 0.01745 rad, which gives about 111,190 m.
        double temp = Math.sin(b) * Math.sin(d) + Math.cos(b) * Math.cos(d) * Math.cos(a - c);
        // Rounding can push the cosine just outside [-1, 1], where Math.acos returns NaN. Clamping
        // keeps identical or antipodal points at 0 or half the circumference.
        temp = temp > 1 ? 1 : (temp < -1 ? -1 : temp);

        return EARTH_RADIUS * Math.acos(temp);
    }

    /** Distance in metres between (lat1, lng1) and (lat2, lng2). */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // The arguments are reordered because calculateDistance takes longitude before latitude.
        return calculateDistance(lng1, lat1, lng2, lat2);
    }
}
