package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.model.VectorCoordinateList;

/**
 * Stands in for the car-sliding library's filter that drops points closer than the given number
 * of metres to the last point kept.
 */
public class DistanceFilter implements VectorCoordinateFilter {
    private final double minMeters;

    public DistanceFilter(double minMeters) {
        this.minMeters = minMeters;
    }

    @Override
    public VectorCoordinateList filter(VectorCoordinateList list) {
        VectorCoordinateList out = new VectorCoordinateList();
        if (list == null) return out;
        VectorCoordinate kept = null;
        for (VectorCoordinate c : list) {
            if (c == null) continue;
            if (kept == null || meters(kept, c) >= minMeters) {
                out.add(c);
                kept = c;
            }
        }
        return out;
    }

    static double meters(VectorCoordinate a, VectorCoordinate b) {
        double r = 6371000.0;
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dp = p2 - p1, dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
