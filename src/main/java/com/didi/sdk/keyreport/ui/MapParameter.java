package com.didi.sdk.keyreport.ui;

import java.io.Serializable;

/** The place picked on the map for a report: address, corrected name, poi and coordinates (as strings). */
public class MapParameter implements Serializable {
    public String address;
    public String addressAmend;
    public String poiid;
    public String longitude;
    public String latitude;
    /** Business (product) id of the reporting app, sent with the reverse geocoding of the point. */
    public String bussinessId;
    /** True when the address was picked from a suggestion list, so it needs no reverse geocoding. */
    public boolean isFromSug;

    public MapParameter() {
    }

    public MapParameter(String longitude, String latitude, String address, String addressAmend) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.address = address;
        this.addressAmend = addressAmend;
    }
}
