package com.didi.map.core;

public class GestureChecker {
    public boolean isAllDisabled() { return false; }
    public boolean isPinchEnabled() { return false; }
    public boolean isRotateEnabled() { return false; }
    public boolean isScrollEnabled() { return false; }
    public boolean isTapEnabled() { return false; }
    public boolean isTiltEnabled() { return false; }
    public boolean isTwoFingerTapEnabled() { return false; }
    public boolean isZoomEnabled() { return false; }
}
