/*
 * Builds a URL by appending key=value query parameters to a starting string, inserting '?' or '&'
 * as needed and optionally URL-encoding the value.
 */
package com.zenvinia.onecar.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {
    private String url;

    public UrlBuilder(String str) {
        url = str;
    }

    private void appendSeparator() {
        // An empty starting url gets no separator, so the first parameter is appended bare, e.g.
        // "a=1".
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example: "page" plus a=1 becomes "page?a=1"; adding b=2 then gives "page?a=1&b=2".
        if (url.endsWith("?") || url.endsWith("&")) {
            return;
        }
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }
    }

    public final UrlBuilder appendParam(String key, String value) {
        return appendParamWithEncoding(key, value, false);
    }

    public final String getUrl() {
        return url;
    }

    public final UrlBuilder appendParamWithEncoding(String key, String value, boolean shouldEncode) {
        // Pairs with an empty key or value are skipped entirely.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return this;
        }
        appendSeparator();
        appendEncodedParam(key, value, shouldEncode);
        return this;
    }

    private void appendEncodedParam(String key, String value, boolean shouldEncode) {
        url = url.concat(key).concat("=");

        if (shouldEncode) {
            String encodedValue;
            try {
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedValue = URLEncoder.encode(value);
            }
            if (!TextUtils.isEmpty(encodedValue)) {
                // URLEncoder turns spaces into '+'; replacing them gives %20, so "x y" becomes
                // "x%20y". A literal '+' is already "%2B" and is unaffected.
                encodedValue = encodedValue.replaceAll("\\+", "%20");
            }
            url = url.concat(encodedValue);
        } else {
            url = url.concat(value);
        }
    }
}
