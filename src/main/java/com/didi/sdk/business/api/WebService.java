/*
 * Provides a singleton that forwards requests to open web pages, with or without WebParams, to the
 * WebServiceProvider held in its provider field.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class WebService implements WebServiceProvider {

    private static final class Singleton {
        static final WebService instance = new WebService();
    }

    public static final WebService getInstance() {
        return Singleton.instance;
    }

    private final WebServiceProvider provider = ServiceLoader.a(WebServiceProvider.class).a();

    private WebService() { }

    @Override
    public final void openWebPage(Context context, String url) {
        if (provider != null) {
            provider.openWebPage(context, url);
        }
    }

    @Override
    public final void openWebPage(Context context, String url, WebParams params) {
        // Without a provider the call does nothing, so neither the page nor the params are used,
        // and the caller gets no signal.
        if (provider != null) {
            provider.openWebPage(context, url, params);
        }
    }
}
