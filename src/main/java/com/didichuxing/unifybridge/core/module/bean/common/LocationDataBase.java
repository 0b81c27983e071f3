package com.didichuxing.unifybridge.core.module.bean.common;

/** A location as JS receives it, every value as text; lat/lng repeat latitude/longitude. */
public class LocationDataBase {
    public String latitude;
    public String longitude;
    public String lat;
    public String lng;
    public String speed;
    public String altitude;
    public String verticalAccuracy;
    public String horizontalAccuracy;
}
