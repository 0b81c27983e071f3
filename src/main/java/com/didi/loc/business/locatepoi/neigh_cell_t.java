package com.didi.loc.business.locatepoi;

/** A neighbouring cell in a {@link cell_info_t}. */
public class neigh_cell_t {
    public long lac;
    public long cid;
    public int rssi;
}
