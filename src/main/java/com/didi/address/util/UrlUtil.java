package com.didi.address.util;

import android.text.TextUtils;

/** Image URL helpers. */
public final class UrlUtil {
    private UrlUtil() {
    }

    /** The icon URL asking for an image of the given size in pixels; empty input stays as it is. */
    public static String getGiftUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
    }
}
