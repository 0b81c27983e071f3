package com.didi.map.alpha.maps.internal;

import android.view.View;

public class MapAdapter {
    public void destroy() { }
    public View getOverlayView() { return null; }
}
