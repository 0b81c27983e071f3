package com.didi.map.common.utils;

import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon helpers of the map engine. The engine's polygon clipper is not part of this build, so
 * clip gives no result (null); circle points are computed here.
 */
public class PolygonUtils {

    private static final double EARTH_RADIUS_METERS = 6371000.0;
    private static final int CIRCLE_POINT_COUNT = 72;

    public static List<List<LatLng>> clip(ArrayList<LatLng> source, ArrayList<LatLng> clip, int operateType) {
        return null;
    }

    /**
     * Points of a circle of radius meters around center, one every 5 degrees of bearing,
     * starting north and going clockwise.
     */
    public static List<LatLng> generateCirclePoints(LatLng center, float radius) {
        List<LatLng> points = new ArrayList<>();
        if (center == null) {
            return points;
        }
        double angularDistance = radius / EARTH_RADIUS_METERS;
        double lat = Math.toRadians(center.latitude);
        double lng = Math.toRadians(center.longitude);
        for (int i = 0; i < CIRCLE_POINT_COUNT; i++) {
            double bearing = Math.toRadians(i * 360.0 / CIRCLE_POINT_COUNT);
            double pointLat = Math.asin(Math.sin(lat) * Math.cos(angularDistance)
                    + Math.cos(lat) * Math.sin(angularDistance) * Math.cos(bearing));
            double pointLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(angularDistance) * Math.cos(lat),
                    Math.cos(angularDistance) - Math.sin(lat) * Math.sin(pointLat));
            points.add(new LatLng(Math.toDegrees(pointLat), Math.toDegrees(pointLng)));
        }
        return points;
    }
}
