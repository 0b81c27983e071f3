/*
 * Builds a URL string by appending key=value query parameters, one at a time, to the public url
 * field.
 */
package com.kf.universal.base.utils;

import android.text.TextUtils;

public class UrlBuilder {
    
    public UrlBuilder(String url) {
        this.url = url;
    }
    
    public String url;

    public final void appendParam(String key, String value) {
        // A pair with an empty key or value is dropped entirely. Key and value are appended as
        // given, without URL encoding.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Adds ? before the first parameter and & before later ones, unless url already ends
            // in one of them. For example, "a" then ("k","v") gives "a?k=v", then ("x","y") gives
            // "a?k=v&x=y".
            if (!TextUtils.isEmpty(url) && !url.endsWith("?") && !url.endsWith("&")) {
                if (!url.contains("?")) {
                    url = url + "?";
                } else {
                    url = url +"&";
                }
            }
            url = url.concat(key).concat("=");
            url = url.concat(value);
        }
    }
}
