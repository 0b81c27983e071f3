package com.didi.flp.data_structure;

/**
 * A network fix with its distance to the planned route (for the GPS-quality features). -1 means no
 * planned link was found near it.
 */
public class QualityNL {
    public double lon;
    public double lat;
    public long timeStamp;
    public double minDistPlanLinks = -1;
    public double startProj = -1;
    public double endProj = -1;
    public double projLon;
    public double projLat;

    public QualityNL(NetLocation nl) {
        this.lon = nl.getLon();
        this.lat = nl.getLat();
        this.timeStamp = nl.getTimeStamp();
    }
}
