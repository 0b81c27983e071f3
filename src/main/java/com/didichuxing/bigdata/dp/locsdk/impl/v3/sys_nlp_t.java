package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * An earlier system (OS network) fix in GCJ02 sent with an NLP request; ts is wall-clock ms, dt
 * its age in seconds when sent.
 */
public class sys_nlp_t {
    public double lon;
    public double lat;
    public float acy;
    public float dir;
    public float spd;
    public long ts;
    public long dt;
}
