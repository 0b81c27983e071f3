package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * One candidate position of an NLP response, in GCJ02, with its accuracy (m), confidence and
 * result type.
 */
public class location_info_t {
    public double lon_gcj;
    public double lat_gcj;
    public double accuracy;
    public double confidence;
    public int re_type;
    /** Source of the position, "android_" + provider (e.g. android_didi_wifi). */
    public String loc_provider = "";
    /** Extra remarks of the server (e.g. "drift"). */
    public String loc_extra = "";
    public double spd;
    public double dir;
    public int satellite_num;
}
