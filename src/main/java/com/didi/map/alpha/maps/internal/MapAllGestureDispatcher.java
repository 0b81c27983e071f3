package com.didi.map.alpha.maps.internal;

import android.graphics.PointF;
import com.didi.map.outer.model.MapAllGestureListener;

public class MapAllGestureDispatcher {
    public void addListener(MapAllGestureListener p0) { }
    public void onDoubleTap(float p0, float p1) { }
    public void onDown(float p0, float p1) { }
    public void onFling(float p0, float p1) { }
    public void onLongPress(float p0, float p1) { }
    public void onMove(float p0, float p1) { }
    public Object onRotate(PointF p0, PointF p1, double p2, double p3) { return null; }
    public void onScale(float p0) { }
    public void onScroll(float p0, float p1) { }
    public void onSingleTap(float p0, float p1) { }
    public void onTwoFingerDoubleTap(float p0, float p1) { }
    public void onTwoFingerDown() { }
    public void onTwoFingerMove(PointF p0, PointF p1, float p2) { }
    public void onTwoFingerMoveHorizontal(float p0, float p1) { }
    public void onTwoFingerMoveVertical(float p0, float p1) { }
    public void onTwoFingerSingleTap(float p0, float p1) { }
    public void onTwoFingerUp() { }
    public void onUp(float p0, float p1) { }
    public void removeListener(MapAllGestureListener p0) { }
}
