/*
 * Describes a bubble attached to a marker. setMarker copies the marker's position and anchor,
 * while content and clickability are set directly. Offsets, bubble type, backgrounds and view keep
 * their field defaults, because no public setter writes them.
 */
package com.didi.map.outer.model;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BubbleOptions {

    private LatLng position;

    private int offsetX = 0;

    private int offsetY = 0;

    /**
     * The anchor defaults to the centre, 0.5 on each axis.
     */
    private float anchorX = 0.5f;

    private float anchorY = 0.5f;

    private String content;

    private int bubbleType = 0;

    private Drawable[] backgrounds = null;

    /**
     * Bubbles are not clickable unless setClickable(true) is called.
     */
    private boolean clickable = false;

    private Marker marker;

    private View view;

    public final View getView() {
        return view;
    }

    private BubbleOptions setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    private BubbleOptions setPosition(LatLng position) {
        this.position = position;
        return this;
    }

    public final BubbleOptions setMarker(Marker marker) {
        this.marker = marker;
        // Position and anchor are read once here, so later marker moves or anchor changes do not
        // reach these options; the marker must be non-null.
        setPosition(marker.getPosition());
        setAnchor(marker.getAnchorU(), marker.getAnchorV());
        return this;
    }

    public final BubbleOptions setContent(String content) {
        this.content = content;
        return this;
    }

    public final BubbleOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public final Marker getMarker() {
        return this.marker;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final float getAnchorX() {
        return this.anchorX;
    }

    public final float getAnchorY() {
        return this.anchorY;
    }

    public final String getContent() {
        return this.content;
    }

    public final LatLng getPosition() {
        return this.position;
    }

    public final int getBubbleType() {
        return this.bubbleType;
    }

    public final Drawable[] getBackgrounds() {
        return this.backgrounds;
    }

    public final boolean isClickable() {
        return this.clickable;
    }
}
