package com.didi.map.outer.model;

/** A traffic block on the route handed to the map: id, kind, and where it starts and ends. */
public class OutBlockInfo {
    public long blockId;
    public int blockType;
    public Point startPoint;
    public Point endPoint;

    /** A point on the route: position, index of the route point before it, and offsets from that point. */
    public static class Point {
        public LatLng point;
        public int coorIndex;
        public float offsetRate;
        public float shapeOffset;
    }
}
