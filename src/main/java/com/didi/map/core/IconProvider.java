package com.didi.map.core;

import android.graphics.Bitmap;

/**
 * Supplies the map engine's icon bitmaps by name; null when it has none for the name.
 */
public interface IconProvider {
    Bitmap getBitmap(String name);
}
