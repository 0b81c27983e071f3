/*
 * Holds small helpers for building request URLs: buildUrl adds a map of values to a URL as query
 * parameters, and KVPairComparator sorts string pairs by their key.
 */
package com.zenvinia.sdk.sidebar.sdk.api.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class FensaLiaUtils {

    /**
     * A null or empty url comes back unchanged; otherwise params must be non-null, each null value
     * becomes empty (for example {a=null} adds "a="), and parameter order follows HashMap
     * iteration.
     */
    public static String buildUrl(String url, HashMap<String, Object> params) {
        String ret = url;
        if (TextUtils.isEmpty(url)) {
            return ret;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            builder.appendQueryParameter(key, value == null ? "" : value.toString());
        }
        return builder.toString();
    }

    static class KVPairComparator implements Comparator<Pair<String, String>> {

        @Override
        public int compare(Pair<String, String> o1, Pair<String, String> o2) {
            return compareByKey(o1, o2);
        }

        private int compareByKey(Pair<String, String> kv1, Pair<String, String> kv2) {
            // Natural, case-sensitive String order on the first element; a null key throws
            // NullPointerException.
            return kv1.first.compareTo(kv2.first);
        }
    }
}
