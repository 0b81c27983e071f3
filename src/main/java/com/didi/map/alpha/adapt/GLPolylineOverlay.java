package com.didi.map.alpha.adapt;

import com.didi.map.outer.model.Polyline;

public class GLPolylineOverlay {
    public Polyline getPolyline() { return null; }
    public Object getRouteElement() { return null; }
    public void onClicked() { }
}
