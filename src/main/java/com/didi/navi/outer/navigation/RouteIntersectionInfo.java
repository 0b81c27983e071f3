package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * A navigation code on a route (an intersection the route passes): its code and description, the
 * distance left to it, and its position snapped onto the route.
 */
public class RouteIntersectionInfo {
    public int intersectionCode;
    public String intersectionDes;
    public int leftDistanceToIntersection;
    public LatLng targetPosition;
}
