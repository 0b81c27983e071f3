package com.didi.map.flow.station.model;

/** What the station card reports with its tracking events: the POI, search, pin kind, city and phone. */
public class MapStationTrackEntity {
    public String poiId;
    public String searchId;
    public int pinType;
    public int cityId;
    public String phone;
}
