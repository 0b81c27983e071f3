package com.didi.common.map.model.collision;

import com.didi.common.map.model.BitmapDescriptor;

/**
 * One icon that a collision marker may show, with the anchor (0..1 of the icon's width and height)
 * that is pinned to the marker's position.
 */
public class AnchorBitmapDescriptor {
    public final BitmapDescriptor bitmapDescriptor;
    public final float anchorX;
    public final float anchorY;
    /** Pixel size of the icon, 0 when not given. */
    private int width;
    private int height;

    public AnchorBitmapDescriptor(BitmapDescriptor bitmapDescriptor, float anchorX, float anchorY) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
