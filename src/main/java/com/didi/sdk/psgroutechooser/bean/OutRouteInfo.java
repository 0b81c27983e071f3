package com.didi.sdk.psgroutechooser.bean;

import java.io.Serializable;

/** A route the chooser offers, told to the business so it can price it. */
public class OutRouteInfo implements Serializable {
    public long routeId;
    public int eta;
    public int distance;
    public String routeLabel;

    public OutRouteInfo() {
    }

    public OutRouteInfo(long routeId) {
        this.routeId = routeId;
    }
}
