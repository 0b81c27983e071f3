package com.didi.flp.data_structure;

/** A network (cell/Wi-Fi) location fix: position in degrees, accuracy (m), confidence, time (ms). */
public class NetLocation {
    private double lat;
    private double lon;
    private double accuracy;
    private double confidence;
    private long timeStamp;

    public double getLat() { return lat; }
    public void setLat(double v) { lat = v; }
    public double getLon() { return lon; }
    public void setLon(double v) { lon = v; }
    public double getAccuracy() { return accuracy; }
    public void setAccuracy(double v) { accuracy = v; }
    public double getConfidence() { return confidence; }
    public void setConfidence(double v) { confidence = v; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long v) { timeStamp = v; }
    /** False for points made up by offsetting (they carry no time of their own). */
    public boolean tsIsValid() { return timeStamp > 0; }

    @Override
    public String toString() {
        return "NetLocation{" + lon + "," + lat + ", acc=" + accuracy + ", conf=" + confidence + ", ts=" + timeStamp + "}";
    }
}
