package com.didi.loc.business.locatepoi;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the location-and-POI request that LocatePoiController sends as JSON (Gson): the
 * scanned Wi-Fi list, the cell data, switches/sensors and the caller.
 */
public class LocationServiceRequest {
    public List<wifi_info_t> wifis = new ArrayList<>();
    public cell_info_t cell = new cell_info_t();
    public user_sensors_info_t user_sensors_info = new user_sensors_info_t();
    public user_info_t user_info = new user_info_t();
    public long version;
    public long trace_id;
    /** A {@link ValidFlagEnum} ordinal: which of cell / Wi-Fi data the request carries. */
    public int valid_flag;
}
