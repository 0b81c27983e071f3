package com.didi.navi.outer.navigation;

import java.util.ArrayList;
import java.util.List;

/** The traffic colouring of a route: its id and one section per run of points with one status. */
public class NavigationTrafficResult {
    public String routeId;
    public List<NavigationTraffic> navigationTraffics = new ArrayList<>();

    /** A run of route points [startCoorIndex, endCoorIndex] (with offsets into the shapes) of one traffic status and colour. */
    public static class NavigationTraffic {
        public int color;
        public int status;
        public int startCoorIndex;
        public int endCoorIndex;
        public int startShapeOffset;
        public int endShapeOffset;

        @Override
        public String toString() {
            return "[" + startCoorIndex + "," + endCoorIndex + "] status=" + status + " color=" + color;
        }
    }
}
