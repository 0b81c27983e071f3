package com.didi.hawiinav.core.model.car;

/**
 * A crossing point of a route segment: its traffic lights (CarRouteSegment.lights) and
 * intersections (CarRouteSegment.inters).
 */
public class RouteGuidanceFCrossPoint {
}
