package com.didi.map.alpha.maps.internal;

public class MarkerGroupManager {
    public void destroy() { }
}
