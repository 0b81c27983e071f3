package com.didi.loc.business.locatepoi;

/** The requesting device and app in a {@link LocationServiceRequest}. */
public class user_info_t {
    public long timestamp;
    public String imei = "";
    public String modellevel = "";
    public String app_id = "";
    public String user_id = "";
}
