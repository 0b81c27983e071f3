package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;

public class CircleControl {
    public Circle addCircle(CircleOptions p0) { return null; }
    public void circle_remove(String p0) { }
    public void circle_setCenter(String p0, LatLng p1) { }
    public void circle_setFillColor(String p0, int p1) { }
    public void circle_setRadius(String p0, double p1) { }
    public void circle_setStrokeColor(String p0, int p1) { }
    public void circle_setStrokeWidth(String p0, float p1) { }
    public void circle_setVisible(String p0, boolean p1) { }
    public void circle_setZIndex(String p0, float p1) { }
    public void clearCircles() { }
    public void exit() { }
    public LatLngBounds getBound(LatLng p0, double p1) { return null; }
    public void setOptions(String p0, CircleOptions p1) { }
}
