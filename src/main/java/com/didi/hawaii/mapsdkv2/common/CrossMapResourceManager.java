package com.didi.hawaii.mapsdkv2.common;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps shared by every map instance of the process, registered by key.
 */
public class CrossMapResourceManager {

    private static final ConcurrentHashMap<String, Bitmap> BITMAPS = new ConcurrentHashMap<>();

    /** Registers (or replaces) the bitmap under key; a null key or bitmap is ignored. */
    public void createBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        BITMAPS.put(key, bitmap);
    }

    public Bitmap getBitmap(String key) {
        return key == null ? null : BITMAPS.get(key);
    }
}
