package com.didi.map.base.bubble;

/**
 * Layout of one noting bubble: the point it marks, the line from the point, and the marker at the
 * line's end with its anchors.
 */
public class NotingInfo {

    public Point point;
    public Line line;
    public Marker marker;

    /** The marked point: its bitmap key and anchor. */
    public static class Point {
        public String bmpKey;
        public float anchorX;
        public float anchorY;
    }

    /** The line from the point; x and y are its end relative to the point, in pixels. */
    public static class Line {
        public String bmpKey;
        public int x;
        public int y;
    }

    /** The bubble body: its anchor at the point and its anchor at the line's end. */
    public static class Marker {
        public float anchorX;
        public float anchorY;
        public float anchorX2Line;
        public float anchorY2Line;
        public BaseBubbleBitmapOpt bitmapOpt;
    }
}
