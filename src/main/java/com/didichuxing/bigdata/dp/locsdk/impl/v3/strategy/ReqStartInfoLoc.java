/*
 * Immutable value object holding a position, its time, a score and an intervention value. All
 * fields are final and set once in the constructor, and the getters and toString only read them.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.strategy;

public class ReqStartInfoLoc {
    public final double longitude;
    public final double latitude;
    public final long time;
    public final double score;

    // 干预标记
    public final int intvValue;


    /**
     * Stores the arguments as given, with no range checks on coordinates, time or score.
     */
    public ReqStartInfoLoc(double longitude, double latitude, long time, double score, int intvValue) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.score = score;
        this.intvValue = intvValue;
    }

    public int getIntvValue() {
        return intvValue;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ReqStartInfoLoc{" +
                "longtitude=" + longitude +
                ", latitude=" + latitude +
                ", time=" + time +
                ", score=" + score +
                ", intvValue=" + intvValue +
                '}';
    }
}
