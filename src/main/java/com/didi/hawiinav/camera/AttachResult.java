/*
 * Holds one match of a location to a route: raw and attached points, segment index, offsets and
 * validity. A prePointIndex of -1 means no match yet.
 */
package com.didi.hawiinav.camera;

import com.didi.map.core.point.GeoPoint;

public class AttachResult {

    public boolean isValidAttach;
    public float direction;
    public long timestamp;
    public GeoPoint location;
    public GeoPoint attached;
    public int prePointIndex = -1;
    public int pointOffset;
    public float lateralOffset;
    public float attachDistance;

    @Override
    public String toString() {
        String d = "[isValidAttach:" + isValidAttach + " location:(" + location + "),"
                + "attached:(" + attached + "),prePointIndex:" + prePointIndex + ","
                + "direction:" + direction + "]";
        return d;
    }
}
