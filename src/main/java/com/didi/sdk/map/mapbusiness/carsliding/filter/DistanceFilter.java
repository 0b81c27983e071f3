package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

/** Drops points closer than a distance (meters) to the last kept one; the last point is kept. */
public class DistanceFilter implements CoordinateFilter {

    private static final double EARTH_RADIUS_METERS = 6371000d;

    private final double minDistanceMeters;

    public DistanceFilter(double minDistanceMeters) {
        this.minDistanceMeters = minDistanceMeters;
    }

    @Override
    public VectorCoordinateList filter(VectorCoordinateList coordinates) {
        VectorCoordinateList kept = new VectorCoordinateList();
        if (coordinates == null) {
            return kept;
        }
        VectorCoordinate last = null;
        for (int i = 0; i < coordinates.size(); i++) {
            VectorCoordinate coordinate = coordinates.get(i);
            if (coordinate == null) {
                continue;
            }
            boolean isLast = i == coordinates.size() - 1;
            if (last == null || isLast || distance(last, coordinate) >= minDistanceMeters) {
                kept.add(coordinate);
                last = coordinate;
            }
        }
        return kept;
    }

    static double distance(VectorCoordinate a, VectorCoordinate b) {
        double lat1 = Math.toRadians(a.getLat());
        double lat2 = Math.toRadians(b.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLng() - a.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
