package com.didi.flp.data_structure;

/**
 * A GPS fix projected onto one road link: the closest projection and how the fix lies to the link.
 */
public class Point2Link {
    public long linkId;
    /** Index of the link's shape segment the projection falls on. */
    public int closeIndex = -1;
    public double closeProjLon;
    public double closeProjLat;
    /** Where on that segment the projection lies, 0 at its start and 1 at its end. */
    public float distFraction;
    /** Distance (m) along the link from its start to the segment start. */
    public float distOfClosedIndex;
    /** Direction (degrees) of that segment. */
    public float lineDirection = -1;
    /** Distance (m) from the fix to the link. */
    public float minDistGps = Float.MAX_VALUE;
    /** True when the fix does not project perpendicularly onto the segment (it lies past an end). */
    public boolean notVertical;
}
