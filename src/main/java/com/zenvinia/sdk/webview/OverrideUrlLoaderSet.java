/*
 * Chains URL loaders in insertion order and reports true as soon as one of them claims the URL.
 */
package com.zenvinia.sdk.webview;

import android.webkit.WebView;

import com.didi.sdk.logging.LoggerFactory;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 加载url拦截器集合
 */

public class OverrideUrlLoaderSet implements OverrideUrlLoader {

    /**
     * LinkedHashSet keeps insertion order and drops a loader that is added twice.
     */
    private Set<OverrideUrlLoader> loaders = new LinkedHashSet<>();

    public final void addLoader(OverrideUrlLoader loader) {
        if (loader != null) {
            loaders.add(loader);
        }
    }

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        boolean result = false;

        // Example: with loaders A returning false and B returning true, the URL is logged twice, a
        // third loader C is never asked, and the result is true. An empty set gives false.
        for (OverrideUrlLoader loader : loaders) {
            LoggerFactory.getLogger("HybridLog").info("OverrideUrlLoaderSet >" + url);
            if (loader.shouldOverrideUrl(view, url)) {
                result = true;
                break;
            }
        }

        return result;
    }

}
