package com.didi.map.alpha.maps.internal;

public class UiSettingControl {
    public void exit() { }
    public void setCompassEnabled(boolean p0) { }
    public void setLogoAnchor(int p0) { }
    public void setLogoAnchorWithMargin(int p0, int p1, int p2, int p3, int p4) { }
    public void setMyLocationButtonEnabled(boolean p0) { }
    public void setScaleAnchor(int p0) { }
    public void setScaleAnchorWithMargin(int p0, int p1, int p2, int p3, int p4) { }
    public void setRotateGesturesEnabled(boolean p0) { }
    public void setScrollGesturesEnabled(boolean p0) { }
    public void setTiltGesturesEnabled(boolean p0) { }
    public void setZoomGesturesEnabled(boolean p0) { }
    public void setZoomControlsEnabled(boolean p0) { }
    public void showScaleView(boolean p0) { }
    public void setLogoLeft(int p0) { }
    public void setLogoBottom(int p0) { }
    public void setScaleViewLeft(int p0) { }
    public void setScaleViewBottom(int p0) { }
    public void setScaleAndLogoMode(int p0) { }
}
