/*
 * Holds chainable drawing settings for a polygon: its outline points, stroke, fill and polyline
 * colors, typeface, visible level range, z-index and visibility. Each setter stores its value and
 * returns this. Points are appended into one final list, which getPoints exposes directly.
 */
package com.didi.map.outer.model;

import android.graphics.Typeface;

import com.didi.map.alpha.adapt.MapUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PolygonOptions {
    private String tag;
    private int strokeColor;
    private Typeface typeface;
    private int maxLevel;
    private int minLevel;
    private int lineType;
    private float strokeWidth;
    private int fillColor;
    private int polylineColor;
    private float zIndex;
    private boolean visible;
    private boolean geodesic;
    private boolean bellowRoute;
    /**
     * Final, so the same list object is kept for the options' whole life; addPoints and callers of
     * getPoints change its contents.
     */
    private final List<LatLng> points;

    public PolygonOptions() {
        this.tag = "";
        this.strokeColor = -16777216;
        this.typeface = Typeface.DEFAULT;
        // The level range starts open above, with maxLevel at Integer.MAX_VALUE and minLevel at 1;
        // setMaxLevel and setMinLevel do not check that min stays at or below max.
        this.maxLevel = Integer.MAX_VALUE;
        this.minLevel = 1;
        this.lineType = -1;
        this.strokeWidth = 1.0F;
        this.fillColor = -16777216;
        // Unlike the stroke and fill colors, the polyline color default comes from MapUtil.
        this.polylineColor = MapUtil.COLOR_DEFAULT_POLYLINE;
        this.zIndex = 0.0F;
        this.visible = true;
        this.geodesic = false;
        this.points = new ArrayList();
    }

    public final PolygonOptions setStrokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public final PolygonOptions setFillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public final PolygonOptions setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /**
     * Appends every point, in order, to the existing list without replacing it, so two calls
     * concatenate. Duplicates and null elements are kept, and a null iterable throws a
     * NullPointerException.
     */
    @SuppressWarnings("UnusedReturnValue")
    public final PolygonOptions addPoints(Iterable<LatLng> points) {
        Iterator iterator = points.iterator();

        while (iterator.hasNext()) {
            LatLng point = (LatLng) iterator.next();
            this.points.add(point);
        }

        return this;
    }

    public final PolygonOptions setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /** Draws the polygon beneath the route line instead of above it. */
    public final PolygonOptions bellowRoute(boolean bellowRoute) {
        this.bellowRoute = bellowRoute;
        return this;
    }

    /**
     * Polygon.setVisible writes this flag and Polygon.isVisible reads it.
     */
    public final PolygonOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter these options.
     */
    public final List<LatLng> getPoints() {
        return this.points;
    }

    /**
     * Polygon.setZIndex writes its value here after sending it to the control.
     */
    public final PolygonOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final PolygonOptions setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final PolygonOptions setPolylineColor(int color) {
        this.polylineColor = color;
        return this;
    }

    public final int getPolylineColor() {
        return this.polylineColor;
    }

    public final PolygonOptions setMaxLevel(int level) {
        this.maxLevel = level;
        return this;
    }

    public final int getMaxLevel() {
        return this.maxLevel;
    }

    public final PolygonOptions setMinLevel(int level) {
        this.minLevel = level;
        return this;
    }

    public final float getZIndex() {
        return this.zIndex;
    }

    public final int getMinLevel() {
        return this.minLevel;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final String getTag() {
        return this.tag;
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

}
