/*
 * Composite URL loader that holds several loaders and asks them in turn, stopping at the first one
 * that takes the URL.
 */
package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class OverrideUrlLoaderSet
        implements OverrideUrlLoader {
    /**
     * LinkedHashSet keeps the order in which loaders were added, which is the order they are
     * asked, and it ignores a loader added twice.
     */
    private Set<OverrideUrlLoader> loaders = new LinkedHashSet<>();

    public final void addLoader(OverrideUrlLoader loader) {
        // Null loaders are skipped, so iteration never calls through a null.
        if (loader != null) {
            this.loaders.add(loader);
        }
    }

    // 依次询问各 loader，任一处理则返回 true
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Iterator<OverrideUrlLoader> iterator = this.loaders.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().shouldOverrideUrlLoading(webView, url)) {
                return true;
            }
        }
        return false;
    }
}
