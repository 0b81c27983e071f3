/*
 * Wraps a native route event and adds currentRouteId beside the inherited routeId.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class RouteEvent extends BaseEvent {
    public final String currentRouteId;

    /**
     * currentRouteId comes from its own native getter, so it can differ from the routeId set by
     * the base constructor.
     */
    public RouteEvent(com.fenrano.hawaii.pedestrian.jni.swig.RouteEvent event) {
        super(event);
        this.currentRouteId = event.getCurrentRouteId();
    }

    public String getCurrentRouteId() {
        return currentRouteId;
    }

    @Override
    public String toString() {
        return "RouteEvent{" +
                "currentRouteId='" + currentRouteId + '\'' +
                '}';
    }
}
