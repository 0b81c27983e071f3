/*
 * Converts between latitude/longitude and level-20 Mercator pixel coordinates, where the world is
 * 268435456 (2^28) pixels wide times scale. geoPointToPixel and latLngToPixel project forward, and
 * pixelToLatLng inverts the same formulas. Round trips therefore only match when scale is the same
 * both ways.
 */
package com.didi.hawaii.mapsdkv2.common;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

public class Tranform2Piex20Utils {

    /**
     * This is public and mutable, so changing it rescales every conversion for all callers.
     */
    public static double scale = 1.0;

    // 经纬度按墨卡托投影转换为20级像素坐标
    public static DoublePoint geoPointToPixel(GeoPoint point) {

        double fMapDataHalfWidth = (268435456L * scale) / 2;
        double _latOffset = (268435456L * scale) / 360;
        double _longOffset = (268435456L * scale) / 360;

        // x is linear in longitude; at scale 1, longitude 0 gives 134217728 and longitude 180
        // gives 268435456.
        double x = (point.getLongitudeE6() / 1e6 * _longOffset) + fMapDataHalfWidth;
        // For latitude 0 the tangent argument is 90 × 0.0087266… ≈ 0.7854, whose tangent is 1, so
        // the log is 0 and y equals the half width. y grows with latitude.
        double y = (Math.log(Math.tan(((point.getLatitudeE6() / 1e6) + 90) * 0.008726646259971648)) / 0.017453292519943295 * _latOffset) + fMapDataHalfWidth;

        DoublePoint point3D = new DoublePoint();
        point3D.set(x, y);
        return point3D;
    }

    public static DoublePoint latLngToPixel(LatLng latLng) {
        if(latLng==null){
            return null;
        }
        // The LatLng is truncated to millionths of a degree through a GeoPoint, so the result
        // matches geoPointToPixel for the same coordinates.
        GeoPoint point = new GeoPoint((int)(latLng.latitude*1e6),(int)(latLng.longitude*1e6));

        double fMapDataHalfWidth = (268435456L * scale) / 2;
        double _latOffset = (268435456L * scale) / 360;
        double _longOffset = (268435456L * scale) / 360;

        double x = (point.getLongitudeE6() / 1e6 * _longOffset) + fMapDataHalfWidth;
        double y = (Math.log(Math.tan(((point.getLatitudeE6() / 1e6) + 90) * 0.008726646259971648)) / 0.017453292519943295 * _latOffset) + fMapDataHalfWidth;

        DoublePoint point3D = new DoublePoint();
        point3D.set(x, y);
        return point3D;
    }

    // 20级像素坐标按墨卡托投影反算经纬度
    public static LatLng pixelToLatLng(DoublePoint doublePoint) {
        double mapSize = 268435456.0D * scale;
        double halfMapSize = mapSize / 2.0D;
        double pixelPerLonDegree = mapSize / 360.0D;
        double lng = (doublePoint.x - halfMapSize) / pixelPerLonDegree;
        // Uses the same constants in reverse. For example, y at the half width gives e^0 = 1,
        // atan(1) / 0.0087266… = 90, and a latitude of 0.
        double lat = Math.atan(Math.pow(Math.E, (doublePoint.y - halfMapSize) / pixelPerLonDegree * 0.017453292519943295D)) / 0.008726646259971648D - 90.0D;
        LatLng location = new LatLng(0.0D, 0.0D);
        location.latitude = lat;
        location.longitude = lng;
        return location;
    }
}
