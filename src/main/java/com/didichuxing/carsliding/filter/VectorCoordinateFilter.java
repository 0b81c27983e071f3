package com.didichuxing.carsliding.filter;

import com.didichuxing.carsliding.model.VectorCoordinateList;

/** Stands in for the car-sliding library's point filter: returns the points worth drawing. */
public interface VectorCoordinateFilter {
    VectorCoordinateList filter(VectorCoordinateList list);
}
