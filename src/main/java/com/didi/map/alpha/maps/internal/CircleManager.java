package com.didi.map.alpha.maps.internal;

public class CircleManager {
    public void destroy() { }
}
