/*
 * Finds the point of a polyline nearest a location and records it in an AttachResult.
 * NavigationConfig.useNativeMatch chooses the matching path: a native search or a Java loop that
 * projects onto each segment. Both paths write the attached point, the index of the segment's
 * first point, and the offset along that segment. The method returns the elapsed time, or -1 when
 * there is nothing to match. Distances come from the native RG_PG_DistanceBetweenPoints. Each
 * instance also holds a native handle that the static methods do not use; finalize frees it.
 */
package com.didi.hawiinav.camera;

import android.graphics.Point;

import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.swig.GPSLocation_t;
import com.didi.hawiinav.swig.GeoPoint_t;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public class PolylineMatcher {
    private long handle = swig_hawiinav_didi.RG_PG_CreateVPHandler();

    public static long matchToPolyline(List<Point> polyline, Point location, AttachResult attachResult) {
        long startTime;
        // Fewer than two points or a null location gives -1. Any other result is the elapsed time,
        // which can be 0.
        if (polyline != null && polyline.size() >= 2 && location != null) {
            startTime = HWSystem.currentTime();
            int shortestDistance;
            int minDistance;
            int featureIndex;
            int previctpointindex;
            int offsetPoint = -1;
            if (com.didi.hawiinav.outer.navigation.NavigationConfig.useNativeMatch) {
                // Polyline coordinates followed by the location, as x/y pairs
                int locationf[] = new int[ 2 * ( polyline.size() + 1 ) ];
                int loc = 0;
                for (int i = 0; i < polyline.size(); i++) {
                    locationf[loc++] = polyline.get(i).x;
                    locationf[loc++] = polyline.get(i).y;
                }
                // For three polyline points the array holds 8 ints: x0,y0,x1,y1,x2,y2 followed by
                // the location. The point count passed to native code excludes the location.
                locationf[loc++] = location.x;
                locationf[loc++] = location.y;

                GPSLocation_t matchedLocation = new GPSLocation_t();
                swig_hawiinav_didi.RG_PG_FindMatchedPoint(locationf, polyline.size(), matchedLocation);
                // An index of -1 from native code means no match. The method returns -1 with
                // attachResult untouched.
                if (matchedLocation.getCoorIndex() == -1) {
                    return -1;
                }
                GeoPoint_t matchedPoint = matchedLocation.getPoint();
                GeoPoint point = TransformUtil.toGeoPoint(matchedPoint.getLng(), matchedPoint.getLat());
                attachResult.attached = point;
                previctpointindex = matchedLocation.getCoorIndex();
                offsetPoint = matchedLocation.getShapeOffset();
            } else {
                int featureIndex1;
                Point attached = null;
                // Starting at Integer.MAX_VALUE lets the first non-degenerate segment always
                // become the current best.
                minDistance = 0x7FFFFFFF;
                featureIndex = -1;
                for (int i = 0; i < polyline.size() - 1; i++) {
                    Point start = polyline.get(i);
                    Point finish = polyline.get(i + 1);
                    Point nearest = new Point();
                    int dx = finish.x - start.x;
                    int dy = finish.y - start.y;
                    // Zero-length segments from repeated points are skipped, which avoids dividing
                    // by zero when computing t.
                    if ( dx != 0 || dy != 0) {
                        // Project the location onto the segment, clamped to its ends
                        double t = ((location.x - start.x) * dx + (location.y - start.y) * dy) / (double) (dx * dx + dy * dy);
                        // Segment (0,0)-(10,0) with location (4,3) gives t = 40/100 = 0.4, so the
                        // nearest point is (4,0). Location (15,3) gives t = 1.5, so the nearest
                        // point is the finish point.
                        if (t < 0.0) {
                            nearest = start;
                        } else if (t > 1.0) {
                            nearest = finish;
                        } else {
                            // The projected coordinates are truncated toward zero.
                            nearest.set((int) (start.x + dx * t), (int) (start.y + dy * t));
                        }
                        shortestDistance = distancePoints(location, nearest);
                        // A strict comparison keeps the earliest segment when two distances are
                        // equal.
                        if (shortestDistance < minDistance) {
                            // The offset is the native distance from the segment's start to the
                            // projected point.
                            offsetPoint = distancePoints(start, nearest);
                            minDistance = shortestDistance;
                            attached = nearest;
                            featureIndex1 = i;
                            featureIndex = featureIndex1;
                        }
                    }
                }
                // If every segment is degenerate, attached stays null and attachResult.attached
                // keeps its old value. Index and offset are both written as -1, and the elapsed
                // time is still returned.
                if (attached != null) {
                    GeoPoint point1 = TransformUtil.toGeoPoint(attached.x, attached.y);
                    attachResult.attached = point1;
                }
                featureIndex1 = featureIndex;
                previctpointindex = featureIndex1;
            }
            // Both branches end here, so index and offset are always set together after a match
            // attempt.
            attachResult.pointOffset = offsetPoint;
            attachResult.prePointIndex = previctpointindex;
            return (HWSystem.currentTime() - startTime);
        } else {
            return -1;
        }
    }

    public static int distanceLatLng(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return -1;
        }
        // Each LatLng is scaled to integer millionths, projected with lngLatToPoint, and measured
        // natively. A null argument gives -1.
        return swig_hawiinav_didi.RG_PG_DistanceBetweenPoints(toNativePoint(TransformUtil.lngLatToPoint((int) (1000000.0d * from.longitude), (int) (1000000.0d * from.latitude))), toNativePoint(TransformUtil.lngLatToPoint((int) (1000000.0d * to.longitude), (int) (1000000.0d * to.latitude))));
    }

    private static int distancePoints(Point from, Point to) {
        if (from == null || to == null) {
            return -1;
        }
        return swig_hawiinav_didi.RG_PG_DistanceBetweenPoints(toNativePoint(from), toNativePoint(to));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native handle when the instance is garbage collected, then zeroes the field.
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(this.handle);
        this.handle = 0;
    }

    private static GeoPoint_t toNativePoint(Point point) {
        GeoPoint_t mmPoint = new GeoPoint_t();
        // Point x becomes longitude and y becomes latitude, the same mapping as in
        // GpsRouteMatcher.
        mmPoint.setLng(point.x);
        mmPoint.setLat(point.y);
        return mmPoint;
    }
}
