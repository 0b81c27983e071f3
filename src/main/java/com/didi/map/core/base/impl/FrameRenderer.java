package com.didi.map.core.base.impl;

public class FrameRenderer {
    public static Object getCachedBitmap(String p0) { return null; }
    public boolean needsRender() { return false; }
    public void update() { }
}
