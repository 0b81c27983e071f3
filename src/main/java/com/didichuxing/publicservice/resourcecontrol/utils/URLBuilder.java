/*
 * Builds a URL in one mutable field by appending key=value pairs to a base string; append allows
 * chained calls and newUrl returns the result.
 */
package com.didichuxing.publicservice.resourcecontrol.utils;

import android.text.TextUtils;

public class URLBuilder {
    public String url;

    public URLBuilder(String baseUrl) {
        this.url = baseUrl;
    }

    public final void addParam(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(url)
                    && !url.endsWith("?")
                    && !url.endsWith("&")) {
                if (!url.contains("?")) {
                    url = url.concat("?");
                } else {
                    url = url.concat("&");
                }
            }
            url = url.concat(key).concat("=");
            url = url.concat(value);
        }
    }

    public final URLBuilder append(String key, String value) {
        addParam(key, value);
        return this;
    }

    public final String newUrl() {
        return url;
    }
}
