package com.didi.map.synctrip.sdk.mapelements;

public class BetterPickupPointCallback {
    public void invoke(Object p0, boolean p1) { }
    public void invoke(String p0, boolean p1) { }
}
