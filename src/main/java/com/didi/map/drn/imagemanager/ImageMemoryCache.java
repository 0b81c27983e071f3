/*
 * Keeps bitmaps in a ConcurrentHashMap by key, plus a default bitmap decoded from a drawable
 * resource and held apart from the map.
 */
package com.didi.map.drn.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class ImageMemoryCache {

    public final ConcurrentHashMap<String, Bitmap> bitmaps = new ConcurrentHashMap<>();

    public Bitmap defaultBitmap;

    public Context context;

    public void clear() {
        bitmaps.clear();
    }

    public int getCurrentSize() {
        return bitmaps.size();
    }

    public boolean isEmpty() {
        return bitmaps.isEmpty();
    }

    public boolean isContain(String key) {
        return bitmaps.containsKey(key);
    }

    public void put(String key, Bitmap bitmap) {
        // Null bitmaps are skipped because ConcurrentHashMap rejects null values; a null key would
        // still throw.
        if (null == bitmap) {
            return;
        }
        bitmaps.put(key, bitmap);
    }

    public Bitmap remove(String key) {
        return bitmaps.remove(key);
    }


    public void loadDefaultBitmap(@NonNull Context context) {
        // The context is kept so getDefaultBitmap can decode the default later; the resource is
        // decoded here only while defaultBitmap is still null.
        this.context = context;

        if (null == defaultBitmap) {
            this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drn_image_default_transport);
        }
    }

    public Bitmap getDefaultBitmap() {
        // Retries decoding if an earlier attempt yielded null, and returns null when no context
        // was ever given.
        if (null == defaultBitmap) {
            if (null != context) {
                defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.drn_image_default_transport);
            }
        }
        return defaultBitmap;
    }
}
