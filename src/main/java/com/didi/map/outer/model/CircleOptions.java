/*
 * Mutable settings for a circle: center, radius, stroke, fill, z-index, visibility and highlight.
 * They are set through fluent setters or read back from a Parcel. Circle mirrors its own changes
 * into an instance of this class.
 */
package com.didi.map.outer.model;

import android.os.Parcel;

public class CircleOptions {
    private LatLng center = null;
    /**
     * Defaults: no center, radius 0, stroke width 1, fill color 0, z-index 0, visible and not
     * highlighted.
     */
    private double radius = 0.0D;
    private float strokeWidth = 1.0F;
    private int strokeColor = -16777216;
    private int fillColor = 0;
    private float zIndex = 0.0F;
    private boolean visible = true;
    private boolean highlighted = false;

    CircleOptions(Parcel parcel) {
        // Java evaluates arguments left to right, so latitude is read before longitude; the read
        // order must match the order in which the fields were written.
        this.center = new LatLng(parcel.readDouble(), parcel.readDouble());
        this.radius = parcel.readDouble();
        this.strokeWidth = parcel.readFloat();
        this.strokeColor = parcel.readInt();
        this.fillColor = parcel.readInt();
        this.zIndex = parcel.readFloat();
        int visibleFlag = parcel.readInt();
        boolean isVisible = false;
        // Only a flag of exactly 1 means visible; 0, 2 or any other value gives false.
        if (visibleFlag == 1) {
            isVisible = true;
        }
        // highlighted is not read from the parcel, so it stays false.
        this.visible = isVisible;
    }

    public CircleOptions() {
    }

    public final CircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public final CircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public final CircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public final CircleOptions setCenter(LatLng center) {
        this.center = center;
        return this;
    }

    public final CircleOptions setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    /**
     * May be null when no center was set, and Circle.getBounds reads its coordinates directly.
     */
    public final LatLng getCenter() {
        return this.center;
    }

    public final double getRadius() {
        return this.radius;
    }

    public final CircleOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public final CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public final CircleOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final float getZIndex() {
        return this.zIndex;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }
}
