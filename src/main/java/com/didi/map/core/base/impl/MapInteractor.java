package com.didi.map.core.base.impl;

import android.graphics.Rect;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.overlay.TrafficManager;

public class MapInteractor {
    public void addMapParamListener(MapParamListener p0) { }
    public void addOnMapStabledListener(OnMapStabledListener p0) { }
    public void fitBounds(Rect p0, Rect p1) { }
    public Rect getGeoBound() { return null; }
    public float getScale() { return 0; }
    public int getScaleLevel() { return 0; }
    public void notifyGestureEnd() { }
    public void onCaptureEnd() { }
    public void onCaptureStart() { }
    public void onDrawFrame() { }
    public void onPause() { }
    public void onResume() { }
    public void onSizeChanged() { }
    public void pinch(double p0, float p1, float p2, float p3, float p4, Runnable p5) { }
    public void reload() { }
    public void removeMapParamListener(TrafficManager p0) { }
    public void removeOnMapStabledListener(OnMapStabledListener p0) { }
    public void requestRender() { }
    public void scaleTo(double p0) { }
    public void setPaused(boolean p0) { }
    public void setScale(float p0) { }
    public void zoomInAt(float p0, float p1, Runnable p2) { }
    public void zoomOutAt(float p0, float p1, Runnable p2) { }
    public void zoomStep(float p0, float p1, int p2, boolean p3) { }
    public Object zoomToLevel(int p0, Object p1, boolean p2) { return null; }
}
