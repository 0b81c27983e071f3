package com.didi.map.alpha.maps.internal;

public class MaskLayerManager {
    public void destroy() { }
}
