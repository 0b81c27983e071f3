package com.didi.vdr.entity;

/** A route point in integer coordinates with its index on the route; flag and speed limit mark tunnel points. */
public class GeoPoint {
    public int mLon;
    public int mLat;
    public long mIndex;
    public short mFlag;
    public long mTunnelLimitSpeed;

    public GeoPoint() {
    }

    public GeoPoint(int lon, int lat, long index) {
        this.mLon = lon;
        this.mLat = lat;
        this.mIndex = index;
    }

    public int getLng() { return mLon; }
    public void setLng(int lon) { mLon = lon; }
    public int getLat() { return mLat; }
    public void setLat(int lat) { mLat = lat; }
    public long getIndex() { return mIndex; }
    public short getFlag() { return mFlag; }
    public void setFlag(short flag) { mFlag = flag; }
    public long getTunnelLimitSpeed() { return mTunnelLimitSpeed; }
    public void setTunnelLimitSpeed(long speed) { mTunnelLimitSpeed = speed; }

    @Override
    public String toString() {
        return mLon + "," + mLat + "," + mIndex + "," + mFlag + "," + mTunnelLimitSpeed;
    }
}
