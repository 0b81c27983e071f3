/*
 * Fluent settings for a tile overlay: the geographic bounds and the Bitmap drawn in them, both
 * null until set and stored as given.
 */
package com.didi.map.outer.model;

import android.graphics.Bitmap;

public class BitmapTileOverlayOption {
    private LatLngBounds bounds;
    private Bitmap tileBitmap;

    public final BitmapTileOverlayOption setTileBitmap(Bitmap bitmap) {
        this.tileBitmap = bitmap;
        return this;
    }

    public final BitmapTileOverlayOption setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public final LatLngBounds getBounds() {
        return bounds;
    }

    public final Bitmap getTileBitmap() {
        return tileBitmap;
    }
}
