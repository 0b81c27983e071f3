package com.didi.map.base.bubble;

import com.didi.map.base.bubble.Bubble.OverlayRect;
import com.didi.map.outer.model.LatLng;

public class Bubble {
    public long getId() { return 0; }
    public Object getMarkerOptions() { return null; }
    public Bubble.OverlayRect getOverlayRect(int p0) { return null; }
    public float getOverlayRectCnt() { return 0; }
    public Bubble.OverlayRect getOverlayRectCompatibleV2(int p0) { return null; }
    public Object getType() { return null; }
    public void position(LatLng p0) { }
    public void setAnimatiomSetting(int p0, int p1, int p2) { }
    public void setAnimatiomSetting(int p0, long p1, int p2) { }
    public void setCollisionType(int p0) { }
    public void setGeoAngle(boolean p0) { }
    public void setPriority(int p0) { }
    public void setShowInfo(String p0) { }
    public void setTag(String p0) { }
    public void setType(int p0) { }
    public void setVisible(boolean p0) { }
    public void setzIndex(int p0) { }
}
