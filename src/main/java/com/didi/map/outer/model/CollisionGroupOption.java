package com.didi.map.outer.model;

/** Settings of a collision group: the screen padding its markers keep clear of. */
public class CollisionGroupOption {
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean useDefaultCollisionEngine;

    public CollisionGroupOption setScreenPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public CollisionGroupOption setScreenPadding(android.graphics.Rect padding) {
        return padding == null ? this : setScreenPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /** Whether the group's markers are placed by the map's built-in collision engine. */
    public CollisionGroupOption setUseDefaultCollisionEngine(boolean use) {
        this.useDefaultCollisionEngine = use;
        return this;
    }

    public boolean isUseDefaultCollisionEngine() {
        return useDefaultCollisionEngine;
    }
}
