package com.didi.navi.outer.navigation;

/**
 * The next guidance event: its id, type and parameter, and where it is (from NavEventPoint: event type, intersection
 * icon, route point and segment index, offset, action length).
 */
public class NavigationEventDescriptor {

    public int eventId;

    public int eventType;

    public int eventParam;
    public int type;
    public int intersection;
    public int pointIndex;
    public int segmentIndex;
    public double shapeOffset;
    public float offsetRate;
    public int actionLength;
}
