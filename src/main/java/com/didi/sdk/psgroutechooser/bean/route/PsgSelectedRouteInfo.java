package com.didi.sdk.psgroutechooser.bean.route;

import java.io.Serializable;

/** The route the server holds as selected. */
public class PsgSelectedRouteInfo implements Serializable {
    public long selectedRouteId;
    public String selectedRouteLabel;

    public PsgSelectedRouteInfo() {
    }

    public PsgSelectedRouteInfo(long selectedRouteId, String selectedRouteLabel) {
        this.selectedRouteId = selectedRouteId;
        this.selectedRouteLabel = selectedRouteLabel;
    }
}
