package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/** A curved line from start to end, bent towards a control point between them. */
public class BezierCurveOption extends IMapElementOptions {
    private LatLng start;
    private LatLng end;
    private float width = 8f;
    private int color = 0xFF3D8DFF;
    private float smoothFactor;
    private float alpha = 1f;
    private float curvature;
    private boolean drawArrow;
    private boolean fragment;
    private float fragStartScale;
    private float fragEndScale = 1f;
    private boolean cap;
    private boolean marginInfo;
    private int marginColor;
    private float marginWidth;

    public BezierCurveOption startLatlng(LatLng start) {
        this.start = start;
        return this;
    }

    public LatLng getStart() {
        return start;
    }

    public BezierCurveOption endLatlng(LatLng end) {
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

    /** How far the curve bends away from the straight line between its ends (0 = straight). */
    public BezierCurveOption smoothFactor(float smoothFactor) {
        this.smoothFactor = smoothFactor;
        return this;
    }

    public float getSmoothFactor() {
        return smoothFactor;
    }

    /** How strongly the curve bows: the control point's offset relative to the start-end length. */
    public BezierCurveOption curvature(float curvature) {
        this.curvature = curvature;
        return this;
    }

    public float getCurvature() {
        return curvature;
    }

    /** Whether an arrow head is drawn at the end. */
    public BezierCurveOption setDrawArrow(boolean drawArrow) {
        this.drawArrow = drawArrow;
        return this;
    }

    public boolean isDrawArrow() {
        return drawArrow;
    }

    /** Whether only the part of the curve between the frag scales is drawn. */
    public BezierCurveOption fragment(boolean fragment) {
        this.fragment = fragment;
        return this;
    }

    public boolean isFragment() {
        return fragment;
    }

    /** The part of the curve drawn in fragment mode, as fractions (0..1) of its length. */
    public BezierCurveOption fragScale(float startScale, float endScale) {
        this.fragStartScale = startScale;
        this.fragEndScale = endScale;
        return this;
    }

    public float getFragStartScale() {
        return fragStartScale;
    }

    public float getFragEndScale() {
        return fragEndScale;
    }

    /** Whether the line ends are rounded. */
    public BezierCurveOption cap(boolean cap) {
        this.cap = cap;
        return this;
    }

    public boolean isCap() {
        return cap;
    }

    /** Whether the curve has a border (margin) of marginColor and marginWidth. */
    public BezierCurveOption setMarginInfo(boolean marginInfo) {
        this.marginInfo = marginInfo;
        return this;
    }

    public boolean hasMarginInfo() {
        return marginInfo;
    }

    public BezierCurveOption marginColor(int marginColor) {
        this.marginColor = marginColor;
        return this;
    }

    public int getMarginColor() {
        return marginColor;
    }

    public BezierCurveOption marginWidth(float marginWidth) {
        this.marginWidth = marginWidth;
        return this;
    }

    public float getMarginWidth() {
        return marginWidth;
    }

    /** Opacity of the curve, 0 (clear) to 1 (solid). */
    public BezierCurveOption alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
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
