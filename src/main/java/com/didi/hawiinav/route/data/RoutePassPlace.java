/*
 * A Poi that marks a route pass point, with pointIndex as its key into the route's pass point
 * states and a coordinate index that stays -1 until set; the copy constructor carries over both
 * indexes but not poiLatlng.
 */
package com.didi.hawiinav.route.data;

import com.didi.map.outer.model.LatLng;

public class RoutePassPlace extends Poi {
    public int pointIndex;
    public int coorIndex = -1;
    public LatLng poiLatlng;

    public RoutePassPlace() {}

    public RoutePassPlace(RoutePassPlace other) {
        super(other);

        pointIndex = other.pointIndex;
        coorIndex = other.coorIndex;
    }
}
