/*
 * Computes the great-circle distance in metres between two coordinates with the haversine formula
 * on a sphere, and checks that a coordinate pair lies within valid ranges.
 */
package com.didi.sdk.tools.utils;

/**
 * 经纬度相关的工具
 */
public final class LocationUtil {

    /**
     * 计算两点间的球面距离(米)
     */
    public static double getDistance(double aLat, double bLat, double aLong, double bLong) {
        // The arguments are both latitudes first, then both longitudes, not point A followed by
        // point B.
        double radlatA = Math.toRadians(aLat);
        double radlatB = Math.toRadians(bLat);

        double radlongA = Math.toRadians(aLong);
        double radlongB = Math.toRadians(bLong);

        // 地球半径
        double r = 6378137;

        double a = radlatA - radlatB;

        double c = radlongA - radlongB;

        // With a latitude difference a and a longitude difference c, this is the central angle;
        // multiplied by r it gives metres. Example: 1° of latitude along one meridian gives about
        // 0.017453 rad × 6378137 ≈ 111319 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radlatA) * Math.cos(radlatB) * Math.pow(Math.sin(c / 2), 2)));

        s = s * r;

        return s;
    }

    /**
     * 检查经纬度是否合理
     * @param lat  latitude
     * @param lon  longitude
     * @return    true|false
     */
    public static boolean validate(double lat, double lon) {
        // (0,0) counts as invalid. The range bounds are inclusive, so latitude 90 and longitude
        // -180 pass.
        if (lon == 0 && lat == 0) {
            return false;
        }

        // 合法的经纬度
        return !(lon > 180) && !(lat > 90) && !(lon < -180) && !(lat < -90);
    }
}
