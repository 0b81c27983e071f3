package com.didi.hummer.adapter.tracker;

/** Timing of the engine's own start-up. */
public class SDKInfo {
    public float sdkInitTimeCost;
    public String sdkVersion;
    public String jsEngine;
    public boolean isSdkInitSuccess;
}
