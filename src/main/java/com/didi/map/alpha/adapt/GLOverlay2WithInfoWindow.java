package com.didi.map.alpha.adapt;

import javax.microedition.khronos.opengles.GL10;

public class GLOverlay2WithInfoWindow {
    public void drawInfoWindow(GL10 p0) { }
    public Object getInfoWindowOverlay() { return null; }
    public boolean isInfoWindowTapped(float p0, float p1) { return false; }
    public void performInfoWindowClick() { }
}
