package com.didi.vdr.entity;

/** Position estimated by the dead-reckoning engine, with sources and accuracies. */
public class VDRPosition {
    public double mLon;
    public double mLat;
    public double mAltitude;
    public int mLonLatSrc;
    public int mAltitudeSrc;
    public float mHorizontalAccuracy;
    public float mVerticalAccuracy;
    public float mConfidence4Use;
    public float mConfidence;
}
