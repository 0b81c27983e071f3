package com.didi.map.outer.model;


/**
 * One icon that a collision marker may show, with the anchor (0..1 of the icon's width and height)
 * that is pinned to the marker's position.
 */
public class AnchorBitmapDescriptor {
    public final BitmapDescriptor bitmapDescriptor;
    public final float anchorX;
    public final float anchorY;

    public AnchorBitmapDescriptor(BitmapDescriptor bitmapDescriptor, float anchorX, float anchorY) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public android.graphics.Bitmap getBitmap(android.content.Context context) {
        return bitmapDescriptor != null ? bitmapDescriptor.getBitmap(context) : null;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
