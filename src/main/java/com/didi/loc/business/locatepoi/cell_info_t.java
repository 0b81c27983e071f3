package com.didi.loc.business.locatepoi;

import java.util.ArrayList;
import java.util.List;

/** Serving cell and neighbours in a {@link LocationServiceRequest}. */
public class cell_info_t {
    public long mcc;
    public long mnc_sid;
    public long lac_nid;
    public long cellid_bsid;
    public int rssi;
    public int type;
    public List<neigh_cell_t> neighcells = new ArrayList<>();
}
