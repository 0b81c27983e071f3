package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * An earlier serving cell sent with an NLP request (copied from a Cgi); dt is its age in seconds.
 */
public class pre_cells_t {
    public long mcc;
    public long mnc_sid;
    public long lac_nid;
    public long cellid_bsid;
    public long cid5g;
    public int type;
    public int rssi;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int pci;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    public long timeDiff;
    public long dt;
}
