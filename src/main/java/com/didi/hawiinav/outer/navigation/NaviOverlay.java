package com.didi.hawiinav.outer.navigation;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.CameraUpdateFactory;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.outer.NavContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the passenger's trip on the map: the car marker and the route line, and keeps the camera
 * on the car while following.
 */
public class NaviOverlay {
    private DidiMap map;
    private NaviManager naviManager;
    private NavContext navContext;
    private Marker carMarker;
    private BitmapDescriptor carIcon;
    private Polyline routeLine;
    private final List<LatLng> routePoints = new ArrayList<>();
    private int routeColor = 0xff3c78ff;
    private int routeWidth = 12;
    private boolean routeVisible = true;
    private boolean follow = true;
    private boolean mapMoved;
    private boolean fullView;
    private boolean started;
    private boolean showTraffic, showCamera, showCompass, showArrow, showStartMarker, showEndMarker, showWalkLine;
    private int naviMode;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    public void setNaviManager(NaviManager naviManager) {
        this.naviManager = naviManager;
    }

    public void setNavContext(NavContext navContext) {
        this.navContext = navContext;
    }

    public void addToMap(DidiMap didiMap, boolean visible) {
        map = didiMap;
        routeVisible = visible;
        drawRoute();
    }

    public void attachMapView(MapView view) {
        if (view != null && view.getMap() != null && view.getMap() != map) {
            remove();
            addToMap(view.getMap(), routeVisible);
        }
    }

    public void remove() {
        if (carMarker != null) carMarker.remove();
        if (routeLine != null) routeLine.remove();
        carMarker = null;
        routeLine = null;
    }

    public void start() {
        started = true;
        follow = true;
    }

    public void stop() {
        started = false;
    }

    public void updateRoutePoints(List<LatLng> points) {
        routePoints.clear();
        if (points != null) routePoints.addAll(points);
        drawRoute();
    }

    /** Draws the points last given, else the route of the manager's plan. */
    private void drawRoute() {
        List<LatLng> points = routePoints;
        if (points.isEmpty() && naviManager != null && naviManager.getPlan() != null) {
            points = naviManager.getPlan().getRoutePoints();
        }
        if (map == null || points == null || points.isEmpty()) return;
        if (routeLine == null) {
            routeLine = map.addPolyline(new PolylineOptions().addAll(points).color(routeColor).width(routeWidth));
        } else {
            routeLine.setPoints(points);
        }
        if (routeLine != null) routeLine.setVisible(routeVisible);
    }

    public List<DoublePoint> getRoutePoints() {
        List<DoublePoint> points = new ArrayList<>(routePoints.size());
        for (LatLng p : routePoints) points.add(new DoublePoint(p.longitude, p.latitude));
        return points;
    }

    public void showRoute() {
        routeVisible = true;
        if (routeLine != null) routeLine.setVisible(true);
    }

    public void hideRoute() {
        routeVisible = false;
        if (routeLine != null) routeLine.setVisible(false);
    }

    public boolean isCurrentRoute(String routeId) {
        return routeId != null && naviManager != null && String.valueOf(naviManager.getCurrentRouteId()).equals(routeId);
    }

    /** Whether the point is one of the route's points. */
    public boolean isOnRoute(LatLng latLng) {
        return latLng != null && routePoints.contains(latLng);
    }

    public void updateCarPosition(LatLng latLng, float angle, int type) {
        if (map == null || latLng == null) return;
        if (carMarker == null) {
            carMarker = map.addMarker(new MarkerOptions().position(latLng).icon(carIcon).rotateAngle(angle));
        } else {
            carMarker.setPosition(latLng);
            carMarker.setRotateAngle(angle);
        }
        if (started && follow) map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public LatLng getCarPosition() {
        return carMarker == null ? null : carMarker.getPosition();
    }

    public Marker getCarMarker() {
        return carMarker;
    }

    public void setCarIcon(BitmapDescriptor icon) {
        carIcon = icon;
        if (carMarker != null) carMarker.setIcon(icon);
    }

    public void setFollow(boolean follow) {
        mapMoved = !follow;
        this.follow = follow;
        if (follow) fullView = false;
    }

    public boolean isAutoFollow() {
        return follow;
    }

    public boolean isMapMoved() {
        return mapMoved;
    }

    public boolean isFullView() {
        return fullView;
    }

    public void moveCamera(DidiMap didiMap, LatLng latLng, float zoom) {
        if (didiMap != null && latLng != null) didiMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    public void zoomToRoute() {
        zoomToSpan(routePoints, true, null);
    }

    public void zoomToSpan(List<LatLng> points, boolean wholeRoute, List<IMapElement> elements) {
        if (map == null || points == null || points.isEmpty()) return;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) builder.include(p);
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsWithPadding(builder.build(), paddingLeft, paddingTop, paddingRight, paddingBottom));
        fullView = wholeRoute;
        follow = false;
    }

    public float getZoomLevelForSpan(List<LatLng> points, List<IMapElement> elements) {
        if (map == null) return 0f;
        CameraPosition position = map.calculateZoomToSpanLevel(elements, points, paddingLeft, paddingTop, paddingRight, paddingBottom);
        return position == null ? 0f : position.zoom;
    }

    /** The overlay reacts to the map crossing zoom level 15 only while it follows the car. */
    public boolean isScaleSwitchEnabled() {
        return follow;
    }

    public void onZoomIn() {
        if (routeLine != null) routeLine.setWidth(routeWidth);
    }

    public void onZoomOut() {
        if (routeLine != null) routeLine.setWidth(routeWidth / 2f);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setRouteColor(int color) {
        routeColor = color;
        if (routeLine != null) routeLine.setColor(color);
    }

    public void setRouteWidth(int width) {
        routeWidth = width;
        if (routeLine != null) routeLine.setWidth(width);
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public void setShowTraffic(boolean show) {
        showTraffic = show;
    }

    public void setShowCamera(boolean show) {
        showCamera = show;
    }

    public void setShowCompass(boolean show) {
        showCompass = show;
    }

    public void setShowArrow(boolean show) {
        showArrow = show;
    }

    public void setShowStartMarker(boolean show) {
        showStartMarker = show;
    }

    public void setShowEndMarker(boolean show) {
        showEndMarker = show;
    }

    public void setShowWalkLine(boolean show) {
        showWalkLine = show;
    }
}
