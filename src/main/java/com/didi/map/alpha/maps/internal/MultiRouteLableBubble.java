package com.didi.map.alpha.maps.internal;

public class MultiRouteLableBubble {
    public int getTextColor(boolean p0, String p1) { return 0; }
}
