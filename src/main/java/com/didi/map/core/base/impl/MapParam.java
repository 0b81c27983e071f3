package com.didi.map.core.base.impl;

public class MapParam {
    public int getScaleLevel() { return 0; }
    public float getWorldHeight() { return 0; }
    public void getWorldWidth() { }
}
