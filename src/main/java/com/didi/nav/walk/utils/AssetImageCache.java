/*
 * LRU cache of bitmaps decoded from app assets, keyed by asset path. A get() miss calls create,
 * which opens and decodes the asset; when opening or decoding fails, create returns null and
 * LruCache stores nothing, so the next get for that key tries again. Entry sizes are counted in
 * the same units as the capacity passed to the super constructor.
 */
package com.didi.nav.walk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public final class AssetImageCache extends LruCache<String, Bitmap> {

    public final AssetManager assetManager;

    public AssetImageCache(@NonNull Context context) {
        // Capacity is maxMemory divided by 1034 and then by 64 using long division, compared
        // against sizeOf values; e.g. a 268435456-byte heap gives 259608, then 4056.
        super((int) (Runtime.getRuntime().maxMemory() / 1034 / 64));
        assetManager = context.getAssets();
    }

    @Override
    public Bitmap create(String key) {
        Bitmap bitmap = null;
        if (assetManager != null) {
            InputStream inputStream = null;
            try {
                inputStream = assetManager.open(key);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
            } finally {
                // Closed in finally so the stream is released whether decoding succeeded or threw;
                // errors from close are ignored.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        if (value == null) {
            return 0;
        }
        // Pixel bytes divided by 1024 with integer truncation, so a bitmap under 1024 bytes counts
        // as 0; e.g. 400 row bytes × 100 rows = 40000, /1024 = 39.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
