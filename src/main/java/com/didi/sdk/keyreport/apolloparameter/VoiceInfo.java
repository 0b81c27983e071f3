package com.didi.sdk.keyreport.apolloparameter;

/** Broadcast text played after a successful report, with its interval and count limit. */
public class VoiceInfo {
    public String playContent = "";
    public int timeInterval;
    public int maxCount;
}
