package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

/** Keeps only points newer than the last kept one, so a car never slides back in time. */
public class TimestampFilter implements CoordinateFilter {

    @Override
    public VectorCoordinateList filter(VectorCoordinateList coordinates) {
        VectorCoordinateList kept = new VectorCoordinateList();
        if (coordinates == null) {
            return kept;
        }
        long last = Long.MIN_VALUE;
        for (VectorCoordinate coordinate : coordinates) {
            if (coordinate != null && coordinate.getTimeStamp() > last) {
                kept.add(coordinate);
                last = coordinate.getTimeStamp();
            }
        }
        return kept;
    }
}
