/*
 * Computes the great-circle distance in metres between two coordinates with the haversine formula.
 */
package com.didi.sdk.map.walknavi.util;

import com.didi.common.map.model.LatLng;

/**
 * 距离计算工具类
 */
public class DistanceUtil {

    private DistanceUtil() {}
    
    /**
     * 计算2点之间的距离
     *
     * @param p1 起点
     * @param p2 终点
     * @return 米
     */
    public static double calculateDistance(LatLng p1, LatLng p2) {
        // A missing point gives a distance of 0, not an error, so callers cannot tell it apart
        // from two identical points.
        if (p1 == null || p2 == null) {
            return 0;
        }
        final int R = 6371; // radius of earth in km
        double latDistance = toRadians(p2.latitude - p1.latitude);
        double lonDistance = toRadians(p2.longitude - p1.longitude);
        double lat1 = toRadians(p1.latitude);
        double lat2 = toRadians(p2.latitude);

        // haversine formula
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2) +
                Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // The central angle times the radius in km, times 1000, gives metres. For example, one
        // degree of latitude gives 6371 × π/180 ≈ 111.195 km, which is about 111195 m.
        double distance = c * R * 1000;
        return distance;
    }

    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }
}
