package com.didi.hawiinav.core.enlarge;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Holds one key/bitmap pair under the object's lock. A lookup returns the bitmap only when the key
 * is non-empty and equals the stored key. Setting a pair replaces both the key and the bitmap
 * together.
 */
public final class SingleBitmapCache {

    public String cachedKey;
    public Bitmap cachedBitmap;

    public synchronized Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key.equals(cachedKey)) {
            return cachedBitmap;
        }
        return null;
    }

    public synchronized void setBitmap(String key, Bitmap bitmap) {
        cachedKey = key;
        cachedBitmap = bitmap;
    }
}
