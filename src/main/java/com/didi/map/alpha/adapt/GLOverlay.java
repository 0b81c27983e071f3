package com.didi.map.alpha.adapt;

import javax.microedition.khronos.opengles.GL10;

public class GLOverlay {
    public void draw(GL10 p0) { }
    public Object getId() { return null; }
    public Object getZIndex() { return null; }
    public boolean hitTest(float p0, float p1) { return false; }
    public boolean isClickable() { return false; }
    public boolean isVisible() { return false; }
    public void onHidden() { }
    public void onViewSizeChanged() { }
    public void recycle() { }
}
