package com.didi.common.map.model;

import android.graphics.Bitmap;

/** An icon for a map element, held as a bitmap. */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    public BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
