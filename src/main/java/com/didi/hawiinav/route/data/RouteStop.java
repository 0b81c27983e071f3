/*
 * A Poi with a stopId, used by RouteDetail as its ETA key, and a sortIndex starting at -1.
 */
package com.didi.hawiinav.route.data;

public class RouteStop extends Poi {
    public int stopId;

    public int sortIndex = -1;

    public RouteStop() {
    }

    public RouteStop(RouteStop point) {
        super(point);
        stopId = point.stopId;
        sortIndex = point.sortIndex;
    }
}
