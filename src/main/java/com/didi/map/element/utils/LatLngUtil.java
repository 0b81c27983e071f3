/*
 * Compares coordinates and measures distance on a sphere. It offers exact-match checks for LatLng
 * and RpcPoi base info, a near-match check with a tolerance of about 1e-5 degrees, a great-circle
 * distance in metres, and a mapping from map vendor to coordinate system name.
 */
package com.didi.map.element.utils;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.sdk.poibase.model.RpcPoi;

/**
 * 计算距离
 */
public class LatLngUtil {

    public static String convert2CooradinateType(MapVendor mapVendorType) {
        // GOOGLE maps to wgs84; any other vendor, including null, maps to gcj02.
        String coordinate = MapVendor.GOOGLE == mapVendorType ? "wgs84" : "gcj02";
        return coordinate;
    }

    public static boolean isCompletedSameLatLng(LatLng source, LatLng target) {
        return source != null && target != null && source.latitude == target.latitude && source.longitude == target.longitude;
    }

    public static boolean isCompletedSameRpcpoi(RpcPoi sourcePoi, RpcPoi targetPoi) {
        return sourcePoi != null && sourcePoi.isBaseInforNotEmpty() && targetPoi != null && targetPoi.isBaseInforNotEmpty()
                && isCompletedSameLatLng(
                new LatLng(sourcePoi.base_info.lat, sourcePoi.base_info.lng),
                new LatLng(targetPoi.base_info.lat, targetPoi.base_info.lng));
    }

    /**
     * 是否是相同的点
     */
    public static boolean isSameLatLng(LatLng source, LatLng target) {
        // The bound is a float literal widened to double, so it is close to 0.00001 but not
        // exactly equal to it.
        return source != null && target != null && Math.abs(source.latitude - target.latitude) <= 1e-5f && Math.abs(source.longitude - target.longitude) <= 1e-5f;
    }

    /**
     * 两个点的距离
     *
     * @param lng1 经度1
     * @param lat1 纬度1
     * @param lng2 经度2
     * @param lat2 纬度2
     * @return 距离，单位米
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // 0.01745329252 is pi/180, which turns degrees into radians; the cosine of the central
        // angle then follows the spherical law of cosines.
        double radLat1 = lat1 * 0.01745329252;
        double radLat2 = lat2 * 0.01745329252;
        double sinProduct = Math.sin(radLat2) * Math.sin(radLat1);
        double cosProduct = Math.cos(radLat2) * Math.cos(radLat1);
        double cosAngle = Math.cos(lng1 * 0.01745329252 - lng2 * 0.01745329252) * cosProduct + sinProduct;
        // 限制在 acos 的定义域内
        if (cosAngle > 1.0) {
            cosAngle = 1.0;
        } else if (cosAngle < -1.0) {
            cosAngle = -1.0;
        }
        // For two identical points, rounding can leave cosAngle just above 1, and acos would then
        // return NaN without the clamp; the angle in radians times the sphere radius gives metres.
        double s = Math.acos(cosAngle) * 6370693.5;
        return s;
    }
}
