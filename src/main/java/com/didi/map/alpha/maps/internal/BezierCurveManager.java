package com.didi.map.alpha.maps.internal;

public class BezierCurveManager {
    public void destroy() { }
}
