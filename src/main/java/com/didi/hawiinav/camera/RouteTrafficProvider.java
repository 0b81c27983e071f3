/*
 * Builds traffic overlay data for a route from a list of guidance traffic statuses.
 * buildTrafficResult is synchronized and remembers the last route by name, dropping the cached
 * indexes and points when the name changes. fillTrafficData then copies each status position into
 * a point list and three values per status into a flat value list. A result comes back only when
 * both lists are non-empty, keyed by the route name.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.route.data.RouteDetail;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;
import java.util.List;

public class RouteTrafficProvider {
    private RouteDetail route;
    private ArrayList<GeoPoint> routePoints;
    private int[] indexes;

    /**
     * statusValues holds three entries per point, primary then secondary then tertiary, so point i
     * maps to entries 3i to 3i+2.
     */
    public class TrafficResult {
        public String key;
        public ArrayList<GeoPoint> points;
        public ArrayList<Integer> statusValues;
    }

    public RouteTrafficProvider() {
    }

    public final int passThrough(int original) {
        return original;
    }

    public final synchronized TrafficResult buildTrafficResult(RouteDetail newRoute, List<RouteGuidanceTrafficStatus> statusList) {
        if (newRoute == null || newRoute.geoPoints == null || newRoute.geoPoints.size() < 2) {
            return null;
        }
        // Null-safe name comparison: a null old name matches only a null new name, and on a
        // mismatch the cached route is replaced and its derived arrays reset.
        if (this.route == null || (this.route.getRouteName() == null ? newRoute.getRouteName() != null : !this.route.getRouteName().equals(newRoute.getRouteName()))) {
            this.route = newRoute;
            this.indexes = null;
            this.routePoints = null;
        }
        // The route cache is updated even when there are no statuses, so the next call compares
        // names against the new route.
        if (statusList == null || statusList.size() == 0) {
            return null;
        }
        // Outputs are built in temporaries and stored in the fields only on success; any exception
        // returns null and leaves the cache as it was.
        try {
            int[] tempIndexes = new int[this.route.geoPoints.size()];
            ArrayList<GeoPoint> tempRoutePoints = new ArrayList<>();
            ArrayList<Integer> tempTrafficPoints = new ArrayList<>();
            if (fillTrafficData(this.route.geoPoints, statusList, tempRoutePoints, tempTrafficPoints, tempIndexes)) {
                if (tempRoutePoints.size() > 0 && tempTrafficPoints.size() > 0) {
                    this.indexes = tempIndexes;
                    this.routePoints = tempRoutePoints;
                    TrafficResult result = new TrafficResult();
                    result.key = this.route.getRouteName();
                    result.points = tempRoutePoints;
                    result.statusValues = tempTrafficPoints;
                    return result;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private boolean fillTrafficData(ArrayList<GeoPoint> routePoints, List<RouteGuidanceTrafficStatus> lightStates,
                                     ArrayList<GeoPoint> outputPoints, ArrayList<Integer> outputValues, int[] indexes) {
        if (routePoints == null || routePoints.size() < 2 || outputPoints == null
                || outputValues == null || lightStates == null || lightStates.size() == 0) {
            return false;
        }
        for (int i = 0; i < lightStates.size(); i++) {
            outputPoints.add(lightStates.get(i).position);
        }
        indexes[0] = 0;
        // Each status contributes three consecutive values
        for (int j = 0; j < lightStates.size(); j++) {
            RouteGuidanceTrafficStatus trafficStatus = lightStates.get(j);
            outputValues.add(Integer.valueOf(trafficStatus.primaryValue));
            outputValues.add(Integer.valueOf(trafficStatus.secondaryValue));
            outputValues.add(Integer.valueOf(trafficStatus.tertiaryValue));
        }
        return (outputPoints.size() == 0 || outputValues.size() == 0) ? false : true;
    }
}
