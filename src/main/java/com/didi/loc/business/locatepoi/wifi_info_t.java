package com.didi.loc.business.locatepoi;

/** One Wi-Fi access point in a {@link LocationServiceRequest}. */
public class wifi_info_t {
    /** BSSID without colons, lower case. */
    public String mac = "";
    /** Signal level, dBm. */
    public long level;
    public int frequency;
    /** Encoded SSID, only for the connected network. */
    public String ssid = "";
    public boolean connect;
    /** Age of the scan result, ms. */
    public long time_diff;
}
