package com.didi.map.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Reads the map's pictures from the app's assets. */
public final class MapAssets {

    private static final String MAP_DIR = "map/";

    private MapAssets() {
    }

    /** The picture at the asset path (e.g. "map/reason_not_left_3x.png"), or null if it is missing. */
    public static Bitmap bitmap(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // closing a read asset
                }
            }
        }
    }

    /** The picture of that name in the map's asset folder. */
    public static Bitmap bitmapInMapDir(Context context, String name) {
        return bitmap(context, MAP_DIR + name);
    }
}
