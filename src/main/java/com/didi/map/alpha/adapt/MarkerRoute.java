package com.didi.map.alpha.adapt;

import com.didi.map.outer.model.LatLng;
import java.util.List;

public class MarkerRoute {
    public List<LatLng> getPoints() { return null; }
}
