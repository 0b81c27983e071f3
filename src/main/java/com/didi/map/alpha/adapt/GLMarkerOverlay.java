package com.didi.map.alpha.adapt;

import android.graphics.Rect;
import com.didi.map.outer.model.Marker;

public class GLMarkerOverlay {
    public Marker marker;
    public Object getBubble() { return null; }
    public String getId() { return null; }
    public Object getPosition() { return null; }
    public Rect getScreenRect() { return null; }
    public boolean isInfoWindowTapped(float p0, float p1) { return false; }
}
