package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * Result of binding a location to the route. Plain fields; the point indexes start at -1, the
 * rest at the Java defaults.
 */
public class NavigationAttachResult {
    public boolean isValidAttach;
    /** The point on the route the location was bound to. */
    public LatLng attached;
    /** The location before binding. */
    public LatLng originPoint;
    public LatLng location;
    public int prePointIndex = -1;
    public int orignalPrePointIndex = -1;
    public double shapeOffset;
    public float direction;
    public float velocity;
    public float locationAccuracy;
    public long timeStamp;
    public long localTime;
    public long preProcessTime;
    public String routeId;
    public NavigationGpsDescriptor srcLocation;
    public NavigationGpsDescriptor attachedLocation;
    public int segmentIndex;
    public int linkIndex;
    public int pointIndex;
    public float distance;
    public float bearing;
    public LatLng projectedPoint;
    public LatLng matchedPoint;
}
