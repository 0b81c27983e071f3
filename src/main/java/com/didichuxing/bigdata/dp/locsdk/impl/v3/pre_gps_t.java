package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * An earlier GPS fix sent with an NLP request; ts is wall-clock ms, dt its age in seconds when
 * sent, sat_num the satellites used in the fix.
 */
public class pre_gps_t {
    public double lon;
    public double lat;
    public float acy;
    public float dir;
    public float spd;
    public int sat_num;
    public long ts;
    public long dt;
}
