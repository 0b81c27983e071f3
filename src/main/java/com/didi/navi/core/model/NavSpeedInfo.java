package com.didi.navi.core.model;

/**
 * The speed icon shown by the car: GPS speed and its icon kind, the section's average speed and
 * its icon kind, the distance left in the section, and whether it came as its own item (0) or
 * riding on another (1).
 */
public class NavSpeedInfo {
    private int gpsSpeed;
    private int speedIconKind;
    private int averageSpeed;
    private int averSpeedIconKind;
    private float remanenDistance;
    private int from;

    public int getGpsSpeed() { return gpsSpeed; }
    public void setGpsSpeed(int v) { gpsSpeed = v; }
    public int getSpeedIconKind() { return speedIconKind; }
    public void setSpeedIconKind(int v) { speedIconKind = v; }
    public int getAverageSpeed() { return averageSpeed; }
    public void setAverageSpeed(int v) { averageSpeed = v; }
    public int getAverSpeedIconKind() { return averSpeedIconKind; }
    public void setAverSpeedIconKind(int v) { averSpeedIconKind = v; }
    public float getRemanenDistance() { return remanenDistance; }
    public void setRemanenDistance(float v) { remanenDistance = v; }
    public int getFrom() { return from; }
    public void setFrom(int v) { from = v; }

    @Override
    public String toString() {
        return "NavSpeedInfo{gpsSpeed=" + gpsSpeed + ", kind=" + speedIconKind + ", average=" + averageSpeed + ", averKind="
                + averSpeedIconKind + ", remain=" + remanenDistance + ", from=" + from + "}";
    }
}
