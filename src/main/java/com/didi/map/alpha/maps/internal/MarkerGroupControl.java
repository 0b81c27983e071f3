package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.MarkerGroup;

public class MarkerGroupControl {
    public MarkerGroup addMarkerGroup(MarkerGroupControl p0) { return null; }
    public void clear(String p0) { }
    public void destroy() { }
}
