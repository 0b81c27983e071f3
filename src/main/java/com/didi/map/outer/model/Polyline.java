package com.didi.map.outer.model;

import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline on a DidiMap, identified by id. Map rendering is outside code here, so the line keeps
 * its options and state; erasing and inserting points change the kept points.
 */
public final class Polyline implements IMapElement {
    private static int nextId;

    private final String id;
    private PolylineOptions options;
    private DidiMap.OnPolylineClickListener clickListener;
    private boolean removed;
    private boolean arrowAnimationEnable;
    private int turnArrowType;
    private boolean trafficUpdate;
    private int erasedTo = -1;
    private float percent;

    public Polyline(PolylineOptions options) {
        this.options = options != null ? options : new PolylineOptions();
        synchronized (Polyline.class) {
            this.id = "polyline_" + (++nextId);
        }
    }

    public String getId() {
        return id;
    }

    public PolylineOptions getPolylineOptions() {
        return options;
    }

    public void setOptions(PolylineOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public long getRouteId() {
        return options.getRouteId();
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        options.setLatLngs(points);
        erasedTo = -1;
    }

    /** New points with their colours: colors[i] applies from point indexes[i] on. */
    public void setPoints(List<LatLng> points, int[] indexes, int[] colors) {
        setPoints(points);
        options.setColors(colors, indexes);
    }

    public void setColors(int[] colors, int[] indexes) {
        options.setColors(colors, indexes);
    }

    /** Recolours the line from the traffic states in its options. */
    public void setColor() {
        LineStatus traffic = options.getLineTraffics();
        if (traffic == null || traffic.items == null) {
            return;
        }
        List<LineStatus.Item> items = traffic.items;
        int[] colors = new int[items.size()];
        int[] indexes = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            colors[i] = options.convertColors(items.get(i).status);
            indexes[i] = items.get(i).startIndex;
        }
        options.setColors(colors, indexes);
    }

    public void setRouteId(String routeId) {
        try {
            options.setRouteId(Long.parseLong(routeId));
        } catch (NumberFormatException e) {
            options.setRouteId(0L);
        }
    }

    public void addAllRoadNames(java.util.Collection<?> names) {
        options.addAllRoadNames(names);
    }

    /** How much of the route has been travelled, 0..1. */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
    }

    public float getPercent() {
        return percent;
    }

    /** Puts point in at index, moving the later points back. */
    public void insertPoint(int index, LatLng point) {
        List<LatLng> points = options.getPoints();
        if (point == null || index < 0 || index > points.size()) {
            return;
        }
        points.add(index, point);
    }

    /**
     * Puts point in after the point at index; the line before it counts as passed (erased) up to
     * erasePointIndex when erasing is on.
     */
    public void insertPoint(int index, LatLng point, int shapeOffset, int erasePointIndex) {
        insertPoint(index + 1, point);
        if (options.isErase()) {
            erasedTo = Math.max(erasedTo, erasePointIndex);
        }
    }

    /** The index of the last passed point, -1 when nothing is erased. */
    public int getErasedIndex() {
        return erasedTo;
    }

    public void setNaviRouteLineErase(boolean erase) {
        options.setErase(erase);
        if (!erase) {
            erasedTo = -1;
        }
    }

    public void setColorTexture(String textureName, String arrowTextureName, int textureCount) {
        options.setColorTexture(textureName, arrowTextureName, textureCount);
    }

    public void setColor(int color) {
        options.color(color);
    }

    public int getColor() {
        return options.getColor();
    }

    public void setWidth(float width) {
        options.width(width);
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
    }

    public void setArrow(boolean arrow) {
        options.arrow(arrow);
    }

    public void setArrowAnimationEnable(boolean enable) {
        this.arrowAnimationEnable = enable;
    }

    public boolean isArrowAnimationEnable() {
        return arrowAnimationEnable;
    }

    public void setTurnArrowType(int type) {
        this.turnArrowType = type;
    }

    public int getTurnArrowType() {
        return turnArrowType;
    }

    public void setBoTrafficUpdate(boolean update) {
        this.trafficUpdate = update;
    }

    public boolean isBoTrafficUpdate() {
        return trafficUpdate;
    }

    public void setVisible(boolean visible) {
        options.visible(visible);
    }

    public boolean isVisible() {
        return !removed && options.isVisible();
    }

    public void setOnPolylineClickListener(DidiMap.OnPolylineClickListener listener) {
        this.clickListener = listener;
    }

    public DidiMap.OnPolylineClickListener getOnPolylineClickListener() {
        return clickListener;
    }

    /** The screen rectangle of the line; nothing is drawn here, so it is empty. */
    public Rect getNaviRouteLineVisibleRect() {
        return new Rect();
    }

    public Rect getNaviRouteLineVisibleRect(int pointCount) {
        return getNaviRouteLineVisibleRect();
    }

    public void remove() {
        removed = true;
        clickListener = null;
    }

    public boolean isRemoved() {
        return removed;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Polyline && ((Polyline) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
