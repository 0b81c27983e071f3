package com.didi.sdk.psgroutechooser.bean;

import java.io.Serializable;

/** The route the passenger chose. */
public class ChooseRouteInfo implements Serializable {
    public long routeId;
    public String routeLabel;

    public ChooseRouteInfo() {
    }

    public ChooseRouteInfo(long routeId) {
        this.routeId = routeId;
    }
}
