package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/** How a circle is drawn: centre, radius in metres, fill and stroke. */
public class CircleOptions extends IMapElementOptions {
    private LatLng center;
    private double radius;
    private int fillColor = 0x00000000;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;
    private boolean mask;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public double getRadius() {
        return radius;
    }

    public CircleOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public CircleOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public CircleOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** A mask circle dims the map outside it instead of filling its inside. */
    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public boolean isMask() {
        return mask;
    }

    @Override
    public CircleOptions zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public CircleOptions visible(boolean visible) {
        super.visible(visible);
        return this;
    }

    @Override
    public CircleOptions clickable(boolean clickable) {
        super.clickable(clickable);
        return this;
    }
}
