package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;

public class HeatOverlayControl {
    public HeatOverlay addHeatOverlay(HeatOverlayOptions p0) { return null; }
}
