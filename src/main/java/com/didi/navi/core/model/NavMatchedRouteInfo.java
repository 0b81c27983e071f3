package com.didi.navi.core.model;

/**
 * Immutable once built: all three fields are final and public, so callers read them directly.
 */
public class NavMatchedRouteInfo {
    public final String eventId;
    public final float distance;
    public final String routeId;

    /**
     * Argument order is eventId, routeId, distance, which differs from field order; both IDs are
     * Strings, so swapping them still compiles.
     */
    public NavMatchedRouteInfo(String eventId, String routeId, float distance) {
        this.eventId = eventId;
        this.distance = distance;
        this.routeId = routeId;
    }

}
