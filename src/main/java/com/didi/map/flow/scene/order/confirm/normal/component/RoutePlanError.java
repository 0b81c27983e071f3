package com.didi.map.flow.scene.order.confirm.normal.component;

/** Why the map failed to load a route: the status code the map reported. */
public class RoutePlanError {
    public final int errorCode;

    public RoutePlanError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "RoutePlanError{errorCode=" + errorCode + "}";
    }
}
