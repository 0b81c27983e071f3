package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * The caller of a DiDi NLP request: that of the location-POI request plus phone and app version.
 */
public class user_info_t extends com.didi.loc.business.locatepoi.user_info_t {
    public String phone = "";
    public String app_version = "";
}
