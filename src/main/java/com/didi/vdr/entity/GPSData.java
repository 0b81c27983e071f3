package com.didi.vdr.entity;

import java.util.List;

/** One GPS fix with the satellite summary, as recorded into the sensor trace. */
public class GPSData {
    public double mLon;
    public double mLat;
    public double mAltitude;
    public float mAccuracy;
    public float mSpeed;
    public float mBearing;
    public long mTimestamps;
    public int mSatelliteNumber;
    public int mHasAlmanacNumber;
    public int mHasEphemerisNumber;
    public int mUseInFixNumber;
    public String mSatelliteInfos = "";
    public List<Float> snr;
    public float hdop;
    public float pdop;
    public float vdop;
    public String mOrderId;
    public int mGpsSource;
}
