package com.didi.flp.v2.entity;

import android.location.Location;

/**
 * The v2 engine's location: adds the fused source (source: 1/11/12 GPS, 4/5/7 VDR, 6 bad GPS),
 * the statistics sources and the newest GPS fix behind the output.
 */
public class InternalLocation extends com.didi.flp.data_structure.InternalLocation {

    private int source;
    private int flpSource4Statistics;
    private int sceneSource4Statistics;
    private int vdrSource4Statistics;
    private Location newestGpsPos4Statistics;
    private long elapsedRealtime;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getFlpSource4Statistics() {
        return flpSource4Statistics;
    }

    public void setFlpSource4Statistics(int flpSource4Statistics) {
        this.flpSource4Statistics = flpSource4Statistics;
    }

    public int getSceneSource4Statistics() {
        return sceneSource4Statistics;
    }

    public void setSceneSource4Statistics(int sceneSource4Statistics) {
        this.sceneSource4Statistics = sceneSource4Statistics;
    }

    public int getVdrSource4Statistics() {
        return vdrSource4Statistics;
    }

    public void setVdrSource4Statistics(int vdrSource4Statistics) {
        this.vdrSource4Statistics = vdrSource4Statistics;
    }

    public Location getNewestGpsPos4Statistics() {
        return newestGpsPos4Statistics;
    }

    public void setNewestGpsPos4Statistics(Location newestGpsPos4Statistics) {
        this.newestGpsPos4Statistics = newestGpsPos4Statistics;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public void setElapsedRealtime(long elapsedRealtime) {
        this.elapsedRealtime = elapsedRealtime;
    }
}
