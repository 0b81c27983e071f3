package com.didi.map.alpha.maps.internal;

public class OnViewSizeChangedListener {
    public void onViewSizeChanged(int p0, int p1) { }
}
