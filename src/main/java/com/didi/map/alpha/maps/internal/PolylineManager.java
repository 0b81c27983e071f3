package com.didi.map.alpha.maps.internal;

public class PolylineManager {
    public void destroy() { }
}
