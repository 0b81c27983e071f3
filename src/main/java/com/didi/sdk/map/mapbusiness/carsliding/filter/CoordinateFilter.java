package com.didi.sdk.map.mapbusiness.carsliding.filter;

import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

/** Drops the points of a car that should not be rendered. */
public interface CoordinateFilter {

    /** The kept points, in order; the given list is not changed. */
    VectorCoordinateList filter(VectorCoordinateList coordinates);
}
