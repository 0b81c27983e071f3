package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a DiDi NLP request, sent as JSON: the scanned Wi-Fi list, the serving and neighbour
 * cells with the recent previous cells, the current and previous GPS fixes, switches/sensors and
 * the caller. valid_flag is a {@link com.didi.loc.business.locatepoi.ValidFlagEnum} ordinal.
 */
public class LocationServiceRequest {
    public List<LocDataDef.LocWifiInfo> wifis = new ArrayList<>();
    public cell_info_t cell = new cell_info_t();
    public pre_gps_t gps = new pre_gps_t();
    public List<pre_gps_t> pre_gps = new ArrayList<>();
    public List<sys_nlp_t> sys_nlp = new ArrayList<>();
    public user_sensors_info_t user_sensors_info = new user_sensors_info_t();
    public user_info_t user_info = new user_info_t();
    public long version;
    public long trace_id;
    public int valid_flag;

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** One line per part for the debug log. */
    public String toBamaiLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("valid_flag=").append(valid_flag).append(" trace_id=").append(trace_id).append('\n');
        sb.append("cell=").append(cell.mcc).append(',').append(cell.mnc_sid).append(',').append(cell.lac_nid)
                .append(',').append(cell.cellid_bsid).append(',').append(cell.rssi).append(',').append(cell.type)
                .append(" neighbours=").append(cell.neighcells.size()).append('\n');
        sb.append("wifis=").append(wifis).append('\n');
        sb.append("gps=").append(gps.lon).append(',').append(gps.lat).append(',').append(gps.acy).append(',').append(gps.ts);
        return sb.toString();
    }
}
