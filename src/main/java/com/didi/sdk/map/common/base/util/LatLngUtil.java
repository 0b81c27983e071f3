/*
 * Coordinate helpers: LatLng equality with a tolerance and exactly, an exact comparison of two
 * RpcPoi coordinates, the coordinate system name for a map vendor, and great-circle distance in
 * meters.
 */
package com.didi.sdk.map.common.base.util;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

public class LatLngUtil {

    // 地球平均半径
    private static final double EARTH_RADIUS = 6370693.5;
    private static final double RAD = 0.01745329252;

    /** Check if a is same as b.
     * @param a a LatLng
     * @param b another LatLng
     * @return True if a,b has same location
     * */
    public static boolean isSameLatLng(LatLng a, LatLng b) {
        // The tolerance is 0.00001 degrees per axis, about 1.1 m of latitude; the float literal is
        // widened to double.
        return a != null && b != null && Math.abs(a.latitude - b.latitude) <= 0.00001f
                && Math.abs(a.longitude - b.longitude) <= 0.00001f;
    }

    public static boolean isCompletedSameLatLng(LatLng a, LatLng b) {
        return a != null && b != null && a.latitude == b.latitude
                && a.longitude == b.longitude;
    }

    /**
     * 完全比较。经纬度完全一样，才相等
     */
    public static boolean isCompletedSameRpcpoi(RpcPoi a, RpcPoi b) {
        // Both poi must be non-null and have base info, else the result is false, even when both
        // are null.
        if(a== null || !a.isBaseInforNotEmpty()){
            return false;
        }
        if(b== null || !b.isBaseInforNotEmpty()){
            return false;
        }
        return isCompletedSameLatLng(new LatLng(a.base_info.lat, a.base_info.lng), new LatLng(b.base_info.lat, b.base_info.lng));
    }

    /**
     * Only GOOGLE maps to wgs84; every other vendor, and null, gets gcj02.
     */
    public static String convert2CooradinateType(MapVendor mapVendor) {
        if(MapVendor.GOOGLE == mapVendor){
            return "wgs84";
        }else{
            return "gcj02";
        }

    }

    /**
     * 单位为米
     */
    public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = lat1 * RAD;
        double radLat2 = lat2 * RAD;
        // Spherical law of cosines, with RAD converting degrees to radians; longitude comes before
        // latitude in the parameters.
        double a = Math.sin(radLat1) * Math.sin(radLat2) + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.cos(lon1 * RAD - lon2 * RAD);
        // Rounding can push the cosine just past ±1, so it is clamped to avoid a NaN from acos;
        // identical points give a = 1 and a distance of 0.
        return Math.acos(a > 1 ? 1 : a < -1 ? -1 : a) * EARTH_RADIUS;
    }
}
