package com.didi.map.alpha.maps.internal;

public class PolygonManager {
    public void destroy() { }
}
