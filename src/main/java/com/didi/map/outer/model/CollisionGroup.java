package com.didi.map.outer.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of collision markers that the map keeps from overlapping each other and the routes added
 * for collision. Map rendering is outside code here, so the group keeps its markers, routes and
 * padding in memory.
 */
public class CollisionGroup {
    private final List<CollisionMarker> markers = new ArrayList<>();
    private final List<List<LatLng>> routes = new ArrayList<>();
    private final Map<String, CollisionInfoWindowOption> infoWindows = new HashMap<>();
    private final Rect padding = new Rect();
    private boolean removed;

    public CollisionGroup(CollisionGroupOption option) {
        if (option != null) {
            setPadding(option.getPaddingLeft(), option.getPaddingTop(), option.getPaddingRight(), option.getPaddingBottom());
        }
    }

    public CollisionMarker addCollisionOverlay(CollisionMarkerOption option) {
        if (removed || option == null) {
            return null;
        }
        CollisionMarker marker = new CollisionMarker(this, option);
        markers.add(marker);
        return marker;
    }

    /** Lets the info window of the marker with markerId take part in collision. */
    public void addCollisionInfowindow(String markerId, CollisionInfoWindowOption option) {
        if (markerId != null && option != null) {
            infoWindows.put(markerId, option);
        }
    }

    public void addRoute4Collision(List<LatLng> points) {
        if (points != null) {
            routes.add(new ArrayList<>(points));
        }
    }

    public void addRoute4Collision(List<LatLng> points, long pixInterval, float gridRadiusPercent) {
        addRoute4Collision(points);
    }

    public void clearRoute4Collision() {
        routes.clear();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
    }

    public void setPadding(Rect padding) {
        if (padding != null) {
            setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public Rect getPadding() {
        return new Rect(padding);
    }

    public List<CollisionMarker> getMarkers() {
        return new ArrayList<>(markers);
    }

    void onMarkerRemoved(CollisionMarker marker) {
        markers.remove(marker);
        infoWindows.remove(marker.getId());
    }

    public void remove() {
        for (CollisionMarker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        routes.clear();
        infoWindows.clear();
        removed = true;
    }
}
