package com.didi.nav.walk.utils;

import android.content.Context;
import android.graphics.Bitmap;

/** Turn icons of the walk guidance card, loaded from the app's assets by turn code and cached. */
public class WalkDirectionIconUtil {
    private static final String DIR = "walk_nav/direction/";
    private final AssetImageCache cache;

    public WalkDirectionIconUtil(Context context) {
        this.cache = new AssetImageCache(context);
    }

    /** The icon of a turn code ("1", "60", "5sub" ...), or null when there is none. */
    public Bitmap getWalkDirectionIcon(String code) {
        if (code == null || code.isEmpty()) return null;
        return cache.get(DIR + code + ".png");
    }
}
