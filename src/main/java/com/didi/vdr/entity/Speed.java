package com.didi.vdr.entity;

/** Speed (m/s) estimated by the dead-reckoning engine, with its confidence and source. */
public class Speed {
    public float mSpeed;
    public float mConfidence;
    public int mSrc;
}
