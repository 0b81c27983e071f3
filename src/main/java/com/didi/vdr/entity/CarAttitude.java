package com.didi.vdr.entity;

/** Car and phone attitude (degrees) with confidences and sources, as the dead-reckoning engine reports it. */
public class CarAttitude {
    public float mYaw, mPitch, mRoll;
    public float mYawConfidence, mPitchConfidence, mRollConfidence;
    public int mYawSrc, mPitchSrc, mRollSrc;
    public float mGyroscopeYaw, mGyroscopePitch, mGyroscopeRoll;
    public float mGyroscopeYawConfidence, mGyroscopePitchConfidence, mGyroscopeRollConfidence;
    public float mYawVDR = -1;
    public float mYawVDRConfidence;
}
