package com.didi.drouter.utils;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stands in for the router library's uri helpers. */
public final class TextUtils {
    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** The routing key of a uri: scheme://host/path, without query and fragment, lower-case scheme/host. */
    public static Uri getUriKey(Uri uri) {
        if (uri == null) return Uri.EMPTY;
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return Uri.parse(scheme + "://" + host + path);
    }

    public static Uri getUriKey(String uri) {
        return getUriKey(uri == null ? null : Uri.parse(uri));
    }

    /** The query parameters of uri (first value of each name). */
    public static Map<String, String> getQuery(Uri uri) {
        Map<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) return map;
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** Puts each entry of map into bundle as a string extra. */
    public static void appendExtra(Bundle bundle, Map<String, String> map) {
        if (bundle == null || map == null) return;
        for (Map.Entry<String, String> e : map.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
    }
}
