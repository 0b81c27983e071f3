package com.didi.navi.outer.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one route request, passed to the request-state callbacks: the request's event type,
 * its error code (0 when none) and, when it finished, the routes it produced.
 */
public class NavigationStateWrapper {
    private int type;
    private int errorCode;
    private List<NavigationPlanDescriptor> routes = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<NavigationPlanDescriptor> getRoutes() {
        return routes;
    }

    public void setRoutes(List<NavigationPlanDescriptor> routes) {
        this.routes = routes == null ? new ArrayList<NavigationPlanDescriptor>() : routes;
    }
}
