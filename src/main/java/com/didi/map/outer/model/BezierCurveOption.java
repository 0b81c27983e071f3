/*
 * Fluent settings for a curve between two LatLng points, with start and end widths, a color and a
 * z-index; the getters return the values as stored.
 */
package com.didi.map.outer.model;

import android.graphics.Color;

public class BezierCurveOption {
    private LatLng startPoint;
    private LatLng endPoint;
    /**
     * The default color has alpha 17 of 255 over RGB (0, 163, 255), so it is mostly transparent.
     */
    private int color = Color.argb(17, 0, 163, 255);
    /**
     * Both widths are 0 until set.
     */
    private float startWidth;
    private float endWidth;
    private float zIndex = 0.0F;

    public final float getZIndex() {
        return zIndex;
    }

    public final BezierCurveOption setStartWidth(float startWidth) {
        this.startWidth = startWidth;
        return this;
    }

    public final BezierCurveOption setColor(int color) {
        this.color = color;
        return this;
    }

    public final BezierCurveOption setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
        return this;
    }

    public final BezierCurveOption setEndWidth(float endWidth) {
        this.endWidth = endWidth;
        return this;
    }

    /**
     * Takes an int but stores it as a float, so fractional z-indexes cannot be set through this
     * method.
     */
    public final BezierCurveOption setZIndex(int zIndex) {
        this.zIndex = (float) zIndex;
        return this;
    }

    public final BezierCurveOption setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
        return this;
    }

    public final LatLng getStartPoint() {
        return startPoint;
    }

    public final LatLng getEndPoint() {
        return endPoint;
    }

    public final int getColor() {
        return color;
    }

    public final float getStartWidth() {
        return startWidth;
    }

    public final float getEndWidth() {
        return endWidth;
    }
}
