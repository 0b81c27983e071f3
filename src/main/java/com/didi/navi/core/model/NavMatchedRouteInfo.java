package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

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

    /** Link the car is matched on, and its raw id. */
    public String linkId;
    public String linkIdRaw;
    /** Where on the route: coordinate index and offset along that segment. */
    public int coorIdx;
    public double shapeOffset;
    /** The matched position. */
    public LatLng point;
    public float heading;
    public float locationAccuracy;
    public float velocity;
    public long timestamp;
    /** Where the fix came from ("gps" for the engine's matched point). */
    public String source;

    /**
     * The engine's matched point on a route (no event: eventId is null and distance 0).
     */
    public NavMatchedRouteInfo(String linkId, String linkIdRaw, int coorIdx, double shapeOffset, LatLng point,
                               float heading, float locationAccuracy, float velocity, long timestamp, String source,
                               String routeId) {
        this(null, routeId, 0f);
        this.linkId = linkId;
        this.linkIdRaw = linkIdRaw;
        this.coorIdx = coorIdx;
        this.shapeOffset = shapeOffset;
        this.point = point;
        this.heading = heading;
        this.locationAccuracy = locationAccuracy;
        this.velocity = velocity;
        this.timestamp = timestamp;
        this.source = source;
    }

    public String getLinkId() {
        return linkId;
    }

    public float getVelocity() {
        return velocity;
    }

}
