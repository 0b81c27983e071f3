package com.didi.hawiinav.core.engine;

public class NavEventPoint {
    public int pointIndex;
    // the dist from the point of describing event to the attached on route.
    public int actionLength;
    public int type;
    public int intersection;
    public int segmentIndex;
    public double shapeOffset;
    public float offsetRate;

    /**
     * Copies only pointIndex and actionLength. type, intersection, segmentIndex, shapeOffset and
     * offsetRate keep their current values.
     */
    public void copy(NavEventPoint p){
        this.pointIndex = p.pointIndex;
        this.actionLength = p.actionLength;
    }

    @Override
    public String toString() {
        return "[pointIndex:" + pointIndex + ",actionLength:" + actionLength + "]";
    }
}
