package com.didi.loc.business.locatepoi;

/** Switch states of the device in a {@link LocationServiceRequest} (1 on, 0 off). */
public class user_sensors_info_t {
    public long timestamp;
    public int wifi_open_not;
    public int wifi_scan_available;
    public int gps_open_not;
    public int connect_type;
    public int location_switch_level;
}
