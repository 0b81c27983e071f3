package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.model.VectorCoordinateList;

/** Stands in for the car-sliding library's filter that drops points not newer than the one before. */
public class TimestampFilter implements VectorCoordinateFilter {
    @Override
    public VectorCoordinateList filter(VectorCoordinateList list) {
        VectorCoordinateList out = new VectorCoordinateList();
        if (list == null) return out;
        long last = Long.MIN_VALUE;
        for (VectorCoordinate c : list) {
            if (c != null && c.getTimeStamp() > last) {
                out.add(c);
                last = c.getTimeStamp();
            }
        }
        return out;
    }
}
