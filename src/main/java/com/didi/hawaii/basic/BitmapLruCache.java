/*
 * An LruCache of bitmaps keyed by string whose size is each bitmap's byte count in kilobytes, so
 * maxSize is a kilobyte budget; every size computation is logged with its key.
 */
package com.didi.hawaii.basic;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.didi.hawaii.log.HWLog;

class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String url, Bitmap bitmap) {
        final int size = bitmap.getByteCount() / 1024;
        HWLog.i("HwImageLoader", "load bitmap sizeOf: " + size + ", key = " + url);
        return size;
    }
}
