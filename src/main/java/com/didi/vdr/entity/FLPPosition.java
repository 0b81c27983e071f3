package com.didi.vdr.entity;

/** A fused (FLP) fix handed to the dead-reckoning module. */
public class FLPPosition {
    public double mLon;
    public double mLat;
    public long mTimestamp;
    public float mAccuracy;
    public float mBearing;
    public int mCoordinateType;
    public int mFlpStrategyVersion;

    public FLPPosition(double lon, double lat, long timestamp, float accuracy, float bearing, int coordinateType) {
        this.mLon = lon;
        this.mLat = lat;
        this.mTimestamp = timestamp;
        this.mAccuracy = accuracy;
        this.mBearing = bearing;
        this.mCoordinateType = coordinateType;
    }

    public void setFlpStrategyVersion(int version) {
        mFlpStrategyVersion = version;
    }
}
