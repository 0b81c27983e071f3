package com.didi.map.base;

/**
 * A named stretch of a route line: the route points from startNum to endNum, the colour to draw it
 * in, and the road name (UTF-8 bytes, as the map engine takes it).
 */
public class RouteSectionWithName {
    public int startNum;
    public int endNum;
    public int color;
    public byte[] roadName;

    public RouteSectionWithName() {
    }

    public RouteSectionWithName(int startNum, int endNum, int color, byte[] roadName) {
        this.startNum = startNum;
        this.endNum = endNum;
        this.color = color;
        this.roadName = roadName;
    }
}
