package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * Plain fields with only Java defaults: false, 0 and null.
 */
public class NavigationAttachResult {
    public boolean attached;
    public int segmentIndex;
    public int linkIndex;
    public int pointIndex;
    public float distance;
    public float bearing;
    public LatLng projectedPoint;
    public LatLng matchedPoint;
}
