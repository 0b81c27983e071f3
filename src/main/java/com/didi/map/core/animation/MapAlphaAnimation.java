package com.didi.map.core.animation;

public class MapAlphaAnimation {
    public void setDuration(int p0) { }
    public void startAnimation(Object p0, Object p1) { }
    public void stopAnimation() { }
}
