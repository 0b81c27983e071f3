package com.didi.map.flow.model;

import org.json.JSONObject;

import java.io.Serializable;

/** A carpool meeting station: its POI, name, address and position. */
public class FlierPoolStationModel implements Serializable {
    public String poiId;
    public String name;
    public String address;
    public double lat;
    public double lng;
    /** Departure time of the order at this station (set by the order detail, not parsed here). */
    public String readyDepartureTime;

    /** Reads the station from its JSON object; missing keys leave empty values. */
    public void parse(JSONObject object) {
        if (object == null) {
            return;
        }
        poiId = object.optString("poi_id");
        name = object.optString("name");
        address = object.optString("address");
        lat = object.optDouble("lat", 0);
        lng = object.optDouble("lng", 0);
    }
}
