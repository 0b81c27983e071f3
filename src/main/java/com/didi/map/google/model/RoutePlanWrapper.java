/*
 * Keeps the route plan response passed to the constructor; no accessor exposes it.
 */
package com.didi.map.google.model;

import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

public class RoutePlanWrapper {
    private RoutePlanRes routePlan;

    public RoutePlanWrapper(RoutePlanRes routePlan) {
        this.routePlan = routePlan;
    }
}
