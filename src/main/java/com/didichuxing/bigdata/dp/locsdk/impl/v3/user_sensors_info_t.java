package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * Switches and sensors of a DiDi NLP request: those of the location-POI request plus air
 * pressure, light, the GPS interval and the location permission level.
 */
public class user_sensors_info_t extends com.didi.loc.business.locatepoi.user_sensors_info_t {
    public float air_press;
    public float light_value;
    public long gps_inter;
    public int location_permission;
}
