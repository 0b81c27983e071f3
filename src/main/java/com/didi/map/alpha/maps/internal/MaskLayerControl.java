package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;

public class MaskLayerControl {
    public MaskLayer addMaskLayer(MaskLayerOptions p0) { return null; }
    public void destroy() { }
    public String getId() { return null; }
    public boolean isVisible() { return false; }
    public void removeMaskLayer() { }
    public void setVisible(boolean p0) { }
    public void setZIndex(int p0) { }
}
