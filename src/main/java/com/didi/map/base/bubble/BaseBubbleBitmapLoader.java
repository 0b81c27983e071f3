package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws the pictures of one kind of bubble. Each loader keeps the bitmaps it made under a key of
 * its choice, so that a picture is drawn once and then reused.
 */
public abstract class BaseBubbleBitmapLoader {

    protected final Context context;

    private final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public BaseBubbleBitmapLoader(@NonNull Context context) {
        this.context = context;
    }

    /** The picture of the bubble's rect at index, or null when there is nothing to draw. */
    public abstract Bitmap loadBitmap(Bubble bubble, int index);

    /** The bitmap kept under key, or null when none was kept yet. */
    public Bitmap getCacheBitmap(String key) {
        if (key == null) {
            return null;
        }
        synchronized (bitmapCache) {
            return bitmapCache.get(key);
        }
    }

    /** Keeps bitmap under key; a null key or bitmap keeps nothing. */
    public void putCacheBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        synchronized (bitmapCache) {
            bitmapCache.put(key, bitmap);
        }
    }

    /**
     * Width and height in pixels of the asset picture at fileName, read without decoding it;
     * {0, 0} when the asset is missing.
     */
    public int[] getBitmapWH(String fileName) {
        int[] wh = new int[]{0, 0};
        if (fileName == null) {
            return wh;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            wh[0] = Math.max(options.outWidth, 0);
            wh[1] = Math.max(options.outHeight, 0);
        } catch (IOException e) {
            // a missing picture has no size
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closing a read asset
                }
            }
        }
        return wh;
    }

    /** dp converted to pixels with the screen density of the loader's context. */
    public float getDip2Px(int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
