package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/** A curved line from start to end, bent towards a control point between them. */
public class BezierCurveOption extends IMapElementOptions {
    private LatLng start;
    private LatLng end;
    private float width = 8f;
    private int color = 0xFF3D8DFF;

    public BezierCurveOption start(LatLng start) {
        this.start = start;
        return this;
    }

    public LatLng getStart() {
        return start;
    }

    public BezierCurveOption end(LatLng end) {
        this.end = end;
        return this;
    }

    public LatLng getEnd() {
        return end;
    }

    public BezierCurveOption width(float width) {
        this.width = width;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public BezierCurveOption color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    @Override
    public BezierCurveOption zIndex(int zIndex) {
        super.zIndex(zIndex);
        return this;
    }

    @Override
    public BezierCurveOption visible(boolean visible) {
        super.visible(visible);
        return this;
    }
}
