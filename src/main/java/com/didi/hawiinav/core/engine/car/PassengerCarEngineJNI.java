package com.didi.hawiinav.core.engine.car;

import android.graphics.Point;

import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

import java.util.List;

/**
 * Stands in for the passenger car engine's native matcher; the native library is not part of this
 * build. Nothing is ever matched: out points are left unattached and callers keep their own
 * positions.
 */
public class PassengerCarEngineJNI {

    /**
     * Snaps a point (server coordinates) onto a polyline. Not matched: -1, out is left as it is.
     */
    public static long matchWithPointToSection(List<Point> shapePoints, Point point, NavAttachedPoint out) {
        return -1;
    }

    /** Distance (m) along the route between two points; 0, the engine cannot tell. */
    public static int computeShapeOffset(LatLng from, LatLng to) {
        return 0;
    }

    /** Matches a fix onto the route set by setRoute; 0 (200 would be a match), out is left unattached. */
    public int match(LocationResult location, NavAttachedPoint out, int from) {
        return 0;
    }

    public void setEdaForMatch(int eda) {
    }

    public void setRoute(List<LatLng> points) {
    }
}
