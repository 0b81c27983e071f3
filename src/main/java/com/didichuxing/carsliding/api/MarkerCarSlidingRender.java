package com.didichuxing.carsliding.api;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didichuxing.carsliding.filter.VectorCoordinateFilter;
import com.didichuxing.carsliding.model.Driver;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderResult;
import com.didichuxing.carsliding.model.VectorCoordinate;
import com.didichuxing.carsliding.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Part of the car-sliding stand-in: one map marker per car id, placed at the car's newest point
 * that passes the filters, turned to its heading. Cars missing from a request are removed.
 * Sliding is not animated: a car moves to its newest point at once.
 */
final class MarkerCarSlidingRender implements CarSlidingRender {
    private final Map map;
    private final LinkedHashMap<String, Marker> markers = new LinkedHashMap<>();
    private BitmapDescriptor carIcon;
    private BitmapDescriptor fallbackIcon;
    private boolean visible = true;

    MarkerCarSlidingRender(Map map) {
        this.map = map;
    }

    @Override
    public void a(BitmapDescriptor carIcon, BitmapDescriptor fallbackIcon) {
        this.carIcon = carIcon;
        this.fallbackIcon = fallbackIcon;
    }

    @Override
    public List<RenderResult> a(RenderParams params) {
        List<RenderResult> results = new ArrayList<>();
        if (map == null || params == null) return results;
        Set<String> seen = new HashSet<>();
        for (Driver driver : params.getDriverCollection()) {
            if (driver == null || driver.getId() == null) continue;
            VectorCoordinateList points = driver.getVectorCoordinateList();
            for (VectorCoordinateFilter f : params.getFilters()) {
                points = f.filter(points);
            }
            if (points == null || points.isEmpty()) continue;
            VectorCoordinate last = points.get(points.size() - 1);
            LatLng at = new LatLng(last.getLatitude(), last.getLongitude());
            BitmapDescriptor icon = driver.getBitmapDescriptor() != null ? driver.getBitmapDescriptor()
                    : carIcon != null ? carIcon : fallbackIcon;
            Marker marker = markers.get(driver.getId());
            if (marker == null) {
                marker = map.addMarker(new MarkerOptions(at).icon(icon).anchor(0.5f, 0.5f).rotation(last.getAngle()));
                if (marker == null) continue;
                markers.put(driver.getId(), marker);
            } else {
                marker.setPosition(at);
                marker.setRotation(last.getAngle());
                if (icon != null) marker.setIcon(icon);
            }
            marker.setVisible(visible && params.isShowCarIcon());
            seen.add(driver.getId());
            results.add(new RenderResult(driver, marker));
        }
        markers.entrySet().removeIf(e -> {
            if (seen.contains(e.getKey())) return false;
            map.remove(e.getValue());
            return true;
        });
        return results;
    }

    @Override
    public void a(boolean animate) {
        visible = false;
        for (Marker m : markers.values()) m.setVisible(false);
    }

    @Override
    public void b(boolean animate) {
        visible = true;
        for (Marker m : markers.values()) m.setVisible(true);
    }

    @Override
    public void a() {
        if (map != null) {
            for (Marker m : markers.values()) map.remove(m);
        }
        markers.clear();
    }
}
