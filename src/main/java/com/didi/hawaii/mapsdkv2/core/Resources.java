/*
 * Supplies bitmaps and settings for a map. For a name carrying the custom-colour prefix,
 * loadBitmap builds a solid-colour strip. Otherwise it returns a cached bitmap whose weak
 * reference is still live, or takes one from the DRNImageManager singleton and caches it weakly.
 * The constructor initialises that singleton. getFromFileSystem tries the configured path first,
 * then the map asset directory, then plain assets.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.Prefs;
import com.didi.hawaii.utils.IO;
import com.didi.map.common.MapAssets;
import com.didi.map.drn.imagemanager.DRNImageManager;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resources of a map: a weakly referenced bitmap cache and the map settings.
 */
public final class Resources {

    @NonNull
    public final Context context;
    @NonNull
    public final ConcurrentHashMap<String, WeakReference<Bitmap>> bitmapCache;
    public final Prefs prefs;

    public Resources(@NonNull Context context) {
        this.context = context;
        this.bitmapCache = new ConcurrentHashMap<>();
        this.prefs = new Prefs(context);
        DRNImageManager dRNImageManager = DRNImageManager.getInstance();
        dRNImageManager.init(context);
    }

    public final Bitmap loadBitmap(String name) {
        if (name.contains("hawaii_sdk_user_custom_color#")) {
            String cstr = name.replace("hawaii_sdk_user_custom_color#", "");
            // The text after the prefix is parsed as a decimal int and used directly as the ARGB
            // pixel value. A non-numeric suffix makes Integer.valueOf throw NumberFormatException.
            int cni = Integer.valueOf(cstr).intValue();
            // draw a w*h bitmap
            int w = 33;
            int h = 1;
            int[] color = new int[w * h];
            for (int i = 0; i < w * h; i++) {
                color[i] = cni;
            }
            // Builds a 33×1 ARGB_8888 bitmap with row stride w, every pixel the same colour. It is
            // never put in the cache.
            return Bitmap.createBitmap(color, 0, w, w, h, Bitmap.Config.ARGB_8888);
        }
        ConcurrentHashMap<String, WeakReference<Bitmap>> bitmaps = this.bitmapCache;
        Reference<Bitmap> reference = bitmaps.get(name);
        // The weak reference may have been cleared by garbage collection, in which case the bitmap
        // is fetched again.
        Bitmap cached = reference != null ? reference.get() : null;
        if (cached != null) {
            return cached;
        }
        {
            DRNImageManager dRNImageManager = DRNImageManager.getInstance();

            Bitmap drn_bitmap = dRNImageManager.take(name);
            if (drn_bitmap != null) {
                bitmaps.put(name, new WeakReference<>(drn_bitmap));
                return drn_bitmap;
            }
        }
        // Null when neither the cache nor the image manager has the name.
        return null;
    }

    public Bitmap getFromFileSystem(@NonNull String name) {
        InputStream is = null;
        Bitmap res = null;
        try {
            is = IO.openFile(prefs.getConfigPath() + name);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Turning off inScaled keeps the decoded pixel size, with no density scaling.
                options.inScaled = false;
                res = BitmapFactory.decodeStream(is, null, options);
            }
        } finally {
            // Closes the stream even if decoding throws.
            IO.safeClose(is);
        }

        if (res != null) {
            return res;
        }
        res = MapAssets.bitmapInMapDir(context, name);
        if (res != null) {
            return res;
        }
        return MapAssets.bitmap(context, name);
    }

    @NonNull
    public Prefs getPrefs() {
        return prefs;
    }
}
