package com.didichuxing.bigdata.dp.locsdk;

/**
 * One observed mobile cell (serving or neighbour): operator codes, area and cell ids, signal
 * values and the time (seconds) it was seen. Filled by the cell managers, read by the request
 * builders and the location cache.
 */
public class Cgi {
    /** Mobile country code, as text (e.g. "460"). */
    public String mcc = "";
    /** Mobile network code / CDMA system id, as text. */
    public String mnc_sid = "";
    /** Location area code / CDMA network id. */
    public long lac_nid;
    /** Cell id / CDMA base-station id. */
    public long cid_bid;
    /** 5G (NR) cell id, 0 when none. */
    public long cid_bid_5g;
    /** Radio type of the cell. */
    public int type;
    /** Signal strength (dBm). */
    public int sig;
    public int earfcn;
    public int rsrp;
    public int rsrq;
    public int pci;
    public int rssnr;
    public int csiRsrp;
    public int csiRsrq;
    public int csiSinr;
    /** Age of the measurement against the scan, ms. */
    public long timeDiff;
    /** When the cell was seen, seconds since the epoch. */
    public long detectedTs = System.currentTimeMillis() / 1000;

    /** Same cell: same operator, area and cell ids. */
    public boolean isSame(Cgi other) {
        if (other == null) {
            return false;
        }
        return lac_nid == other.lac_nid && cid_bid == other.cid_bid && cid_bid_5g == other.cid_bid_5g
                && type == other.type && eq(mcc, other.mcc) && eq(mnc_sid, other.mnc_sid);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
