/*
 * Builds traffic-colouring data for a route and maps route point indexes onto the traffic start
 * points. updateRouteTraffices caches the route, then collectTrafficPoints flattens each traffic
 * status into parallel lists: start point, begin ratio, and three ints per status. On success the
 * points and index array are cached, and calculatePreIndex later reads them to convert an index on
 * the route into an index among the inserted points. Both instance methods that use the cache are
 * synchronized.
 */
package com.didi.hawiinav.route.trafffic;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NaviColorfulRouteRefresher {
    public Route route;
    public int[] pointIndexes;
    public ArrayList<LatLng> insertedPoints;

    public NaviColorfulRouteRefresher() {
    }

    public synchronized int calculatePreIndex(String routeId, int index, LatLng point) {

        // Until an update has succeeded, the index is returned unchanged.
        if (this.route == null || this.insertedPoints == null) {
            return index;
        }

        if (this.pointIndexes == null) {
            return index;
        }

        // The index is also returned unchanged when it is out of range or belongs to a different
        // route id.
        if (index < 0 || index >= this.pointIndexes.length || !Objects.equals(routeId, this.route.getRouteId())) {
            return index;
        }

        if (point == null) {
            return 0;
        }

        // The last route point maps straight to its stored index.
        if (index == this.route.points.size() - 1) {
            return this.pointIndexes[index];
        }

        // Walks the inserted points strictly between pointIndexes[index] and pointIndexes[index +
        // 1], and advances past each one that lies no farther from route point index than the
        // query point.
        int resultIndex = this.pointIndexes[index];
        for (int k = this.pointIndexes[index] + 1; k < this.pointIndexes[index + 1]; ++k) {
            // Every inserted point is compared against the same route point, the one at index.
            LatLng p = this.route.points.get(index);
            LatLng pNext = this.insertedPoints.get(k);
            if (p == null || pNext == null) {
                return resultIndex;
            }

            if (isSameLocation(p, point)) {
                return resultIndex;
            } else if (pNext == null || isSameLocation(p, pNext) || isSameLocation(point, pNext)) {
                resultIndex = k;
                continue;
            }
            // Distances are scaled by 1000 and truncated to int before comparing.
            int distan_pNext = (int)(TransformUtil.distanceBetween(p.latitude, p.longitude, pNext.latitude, pNext.longitude) * 1000);
            int distan_point = (int)(TransformUtil.distanceBetween(p.latitude, p.longitude, point.latitude, point.longitude) * 1000);

            // Example: distan_pNext 50 and distan_point 30 return the current index; 50 and 80
            // move on to the next point. If either value is 1 or less, the point is always passed.
            if(distan_pNext > 1 && distan_point > 1) {
                if (distan_point <= distan_pNext) {
                    return resultIndex;
                }
            }
            resultIndex++;
        }
        return resultIndex;
    }

    public synchronized NavRouteColorfulResult updateRouteTraffices(final Route route, final List<RouteGuidanceTrafficStatus> trafficStatuses) {
        // A route needs at least two points.
        if (route == null || route.points == null || route.points.size() < 2) {
            return null;
        }
        // When a different route arrives, the caches are cleared, so calculatePreIndex returns
        // indexes unchanged until an update succeeds.
        if (this.route == null || this.route.getRouteId() != route.getRouteId()) {
            this.route = route;
            this.pointIndexes = null;
            this.insertedPoints = null;
        }
        // With no traffic statuses, null is returned, but a new route stays cached.
        if (trafficStatuses == null || trafficStatuses.size() == 0) {
            return null;
        }
        try {
            // Results are built in temporaries and assigned only on success, so a failure keeps
            // the previous caches for the same route.
            final int[] tmp_pointIndexes = new int[this.route.points.size()];
            final ArrayList<LatLng> tmp_insertedPoints = new ArrayList<LatLng>();
            final ArrayList<Integer> tmp_insertedTraffics = new ArrayList<Integer>();
            final ArrayList<Integer> tmp_insertedRatio = new ArrayList<Integer>();
            if (!collectTrafficPoints(this.route.points, trafficStatuses, tmp_insertedPoints, tmp_insertedRatio, tmp_insertedTraffics, tmp_pointIndexes)) {
                return null;
            }

            this.pointIndexes = tmp_pointIndexes;
            this.insertedPoints = tmp_insertedPoints;
            NavRouteColorfulResult result = new NavRouteColorfulResult();
            result.routeId = this.route.getRouteId();
            result.insertedPoints = tmp_insertedPoints;
            result.insertedTraffics = tmp_insertedTraffics;
            result.insertedRatio = tmp_insertedRatio;

            return result;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends to the store lists without clearing them and returns true when anything was
     * collected.
     */
    public static boolean collectTrafficPoints(final ArrayList<LatLng> points, final List<RouteGuidanceTrafficStatus> trafficStatuses, ArrayList<LatLng> storePoints,
                                                ArrayList<Integer> storeShapeOffRatio, ArrayList<Integer> storeTraffics, int[] pointIndexes) {
        boolean ret = false;
        if (points != null && points.size() >= 2 && trafficStatuses != null && trafficStatuses.size() != 0) {
            for(int i = 0; i < trafficStatuses.size();i++) {
                // Adds one start point and one begin ratio per status, in status order.
                storePoints.add(trafficStatuses.get(i).startPoint);
                storeShapeOffRatio.add(trafficStatuses.get(i).beginShapeOffRatio);
            }
            // Only the first slot is written; the other slots keep whatever the caller's array
            // holds.
            pointIndexes[0] = 0;
            for(int i = 0; i < trafficStatuses.size();i++){
                final RouteGuidanceTrafficStatus trafficStatus = trafficStatuses.get(i);
                // Adds three ints per status; for example, two statuses give [type0, start0, end0,
                // type1, start1, end1].
                storeTraffics.add(trafficStatus.eventType);
                storeTraffics.add(trafficStatus.coorStart);
                storeTraffics.add(trafficStatus.coorEnd);

            }

            if (storePoints.size() != 0 && storeTraffics.size() != 0) {
                ret = true;
            }
        }
        return ret;
    }

    public int getInsertedPoint(int index) {
        return index;
    }

    /**
     * True only when both coordinate differences are strictly below 1e-6 degrees.
     */
    public static boolean isSameLocation(LatLng l1, LatLng l2) {
        double longitudePrecision = 0.000001D;
        double latitudePrecision = 0.000001D;
        double longitudeGap = Math.abs(l2.longitude - l1.longitude);
        double latitudeGap = Math.abs(l2.latitude - l1.latitude);
        return longitudeGap < longitudePrecision && latitudeGap < latitudePrecision;
    }

    /**
     * Per-update result: insertedRatio has one entry per inserted point, and insertedTraffics has
     * three per point.
     */
    public class NavRouteColorfulResult {
        public String routeId;
        public ArrayList<LatLng> insertedPoints;
        public ArrayList<Integer> insertedTraffics;
        public ArrayList<Integer> insertedRatio;
    }
}
