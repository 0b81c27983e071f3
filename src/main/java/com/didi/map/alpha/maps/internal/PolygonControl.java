package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;

public class PolygonControl {
    public Polygon addPolygon(PolygonOptions p0) { return null; }
    public void clearPolygons() { }
    public void exit() { }
    public void polygon_remove(String p0) { }
    public void polygon_setVisible(String p0, boolean p1) { }
    public void polygon_setZIndex(String p0, float p1) { }
    public void setOptions(String p0, PolygonOptions p1) { }
}
