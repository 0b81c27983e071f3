package com.didi.navi.outer.model;

/**
 * A traffic light's countdown data as the passenger side receives it with the route: the light's
 * phases and links (inherited), plus the route it belongs to, the ETA to it, and its position.
 */
public class TrafficLightCountdownData extends com.didi.hawiinav.light.TrafficLightCountdownData {
    public long routeId;
    public long eta;
    public int targetLat;
    public int targetLng;

    @Override
    public String toString() {
        return super.toString() + "{routeId=" + routeId + ", eta=" + eta + "}";
    }
}
