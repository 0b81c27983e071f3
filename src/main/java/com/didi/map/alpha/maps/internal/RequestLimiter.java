package com.didi.map.alpha.maps.internal;

public class RequestLimiter {
    public boolean canRequest(String p0) { return false; }
    public void onSuccess(String p0) { }
}
