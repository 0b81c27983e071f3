package com.didi.map.base;

/** A traffic event to draw as an icon on the map: its id, kind and place (degrees). */
public class TrafficEventModel {
    public long id;
    public int subId;
    public int type;
    public double latitude;
    public double longitude;

    public TrafficEventModel() {
    }

    public TrafficEventModel(long id, int subId, int type, double latitude, double longitude) {
        this.id = id;
        this.subId = subId;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
