package com.didi.sdk.map.common.base.util;

import android.graphics.Bitmap;

/** Bitmap helpers of the poi selector's map elements. */
public final class MapElementUtil {

    private MapElementUtil() {
    }

    /** The bitmap scaled to the size (at least 1x1); null stays null. */
    public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }
}
