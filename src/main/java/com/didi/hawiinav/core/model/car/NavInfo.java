package com.didi.hawiinav.core.model.car;

/**
 * Guidance data of a route segment (CarRouteSegment.navInfo).
 */
public class NavInfo {

    /** The segment's intersection value (the passenger route's single segment sets 60). */
    public int intersection;
}
