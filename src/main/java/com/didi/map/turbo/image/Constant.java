package com.didi.map.turbo.image;

/**
 * Cache modes a load request may ask for ("cacheMode" key).
 */
public class Constant {
    /** Bitmap kept in the Java memory cache (the default when the key is absent). */
    public static final int CACHE_MODE_MEMORY = 0;
    /** Bitmap handed to the native (C) memory cache. */
    public static final int CACHE_MODE_C_PLUS_MEMORY = 1;
}
