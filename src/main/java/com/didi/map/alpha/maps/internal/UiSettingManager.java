package com.didi.map.alpha.maps.internal;

import com.didi.map.core.base.impl.OnMapGestureListener;

public class UiSettingManager {
    public void addMapGestureListener(OnMapGestureListener p0) { }
    public void destroy() { }
    public void updateScaleView(float p0) { }
}
