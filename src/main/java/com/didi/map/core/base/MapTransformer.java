package com.didi.map.core.base;

public class MapTransformer {
    public Object metersPerPixel(double p0) { return null; }
}
