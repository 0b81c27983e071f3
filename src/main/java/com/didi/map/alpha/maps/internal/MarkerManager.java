package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.LatLng;
import java.util.List;

public class MarkerManager {
    public void destroy() { }
    public List<LatLng> getBounderPoints(String p0) { return null; }
}
