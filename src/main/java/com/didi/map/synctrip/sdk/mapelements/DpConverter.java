package com.didi.map.synctrip.sdk.mapelements;

public class DpConverter {
    public Object invoke(Float p0) { return null; }
}
