/*
 * Holds one match of a raw location to the route: the raw location, the point snapped onto the
 * route, the index of the route point before it (-1 when unset), and timing and motion values.
 * toString prints only validity, both points, the index and the road direction.
 */
package com.didi.hawiinav.core.engine;

import com.didi.map.outer.model.LatLng;

public class NavAttachedPoint {
    public boolean isValidAttach;
    public LatLng originPoint;
    public LatLng attached;
    public long timeStamp;
    public long localTime;
    public int prePointIndex = -1;
    public LatLng location;
    public float velocity;
    public float locationDirection;
    public float locationAccuracy;
    public float roadDirection;
    public double shapeOffset;

    public long preProcessTime;
    @Override
    public String toString() {
        return "[isValidAttach:" + isValidAttach + " " + "location:(" + location
                + "),attached:(" + attached + ")" + ",prePointIndex:" + prePointIndex
                + ",direction:" + roadDirection + "]";
    }
}
