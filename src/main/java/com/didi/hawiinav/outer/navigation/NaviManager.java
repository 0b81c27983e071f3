package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.location.Location;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.PassengerRoute;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnNavigationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the passenger's trip on its plan: while started, each driver location is attached to the
 * nearest point of the plan's route and the result goes to the listeners.
 */
public class NaviManager {
    private final List<OnNavigationListener> listeners = new ArrayList<>();
    private NaviPlan plan;
    private String routeId;
    private boolean started;
    private List<RouteGuidanceTrafficStatus> trafficStatuses;
    private LatLng lastLocation;

    public NaviManager(Context context) {
    }

    /** A plan of the route's points, id and eta. */
    public static NavigationPlanDescriptor createPlanDescriptor(PassengerRoute passengerRoute) {
        if (passengerRoute == null) {
            return null;
        }
        Route route = new Route(passengerRoute.eta, 0);
        if (passengerRoute.points != null) {
            route.points.addAll(passengerRoute.points);
        }
        route.setRouteId(passengerRoute.routeid);
        return new NaviPlan(route);
    }

    public void addNavigationListener(OnNavigationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPlan(NaviPlan plan, boolean update) {
        this.plan = plan;
        if (plan != null && (update || routeId == null)) {
            routeId = plan.getRouteId();
        }
    }

    public NaviPlan getPlan() {
        return plan;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /** The route id as a number; 0 without a route or when the id is not a number. */
    public long getCurrentRouteId() {
        try {
            return routeId == null ? 0 : Long.parseLong(routeId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void updateTrafficStatuses(List<RouteGuidanceTrafficStatus> trafficStatuses) {
        this.trafficStatuses = trafficStatuses;
    }

    public void startNavigation() {
        started = true;
    }

    public void stopNavigation() {
        started = false;
    }

    public void finishNavigation() {
        started = false;
        plan = null;
    }

    public void reset() {
        finishNavigation();
        routeId = null;
        trafficStatuses = null;
        lastLocation = null;
    }

    public void onStatusUpdate(String provider, int status, String extras) {
    }

    public void updateLocation(LatLng latLng, int accuracy, int bearing, float speed) {
        lastLocation = latLng;
    }

    public void onLocationChanged(NavigationGpsDescriptor location, int type, String extra) {
        if (location == null) {
            return;
        }
        lastLocation = new LatLng(location.latitude, location.longitude);
        List<LatLng> points = plan == null ? null : plan.getRoutePoints();
        if (!started || points == null || points.isEmpty()) {
            return;
        }
        NavigationAttachResult result = new NavigationAttachResult();
        float[] distance = new float[1];
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            Location.distanceBetween(location.latitude, location.longitude, p.latitude, p.longitude, distance);
            if (result.attached == null || distance[0] < result.distance) {
                result.attached = p;
                result.prePointIndex = i;
                result.distance = distance[0];
            }
        }
        result.isValidAttach = true;
        result.location = lastLocation;
        result.srcLocation = location;
        result.direction = location.bearing;
        result.velocity = location.speed;
        result.timeStamp = location.time;
        result.routeId = routeId;
        for (OnNavigationListener listener : new ArrayList<>(listeners)) {
            listener.onAttachResult(result, null);
        }
    }
}
