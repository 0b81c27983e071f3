/*
 * Provides a singleton that passes resolvePath, with the path unchanged, to the
 * PageJumpServiceProvider held in its provider field.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class PageJumpService implements PageJumpServiceProvider {

    private static final class Singleton {
        static final PageJumpService instance = new PageJumpService();
    }

    public static final PageJumpService getInstance() {
        return Singleton.instance;
    }

    private final PageJumpServiceProvider provider = ServiceLoader.a(PageJumpServiceProvider.class).a();

    private PageJumpService() { }

    @Override
    public final String resolvePath(String path) {
        // Without a provider the path is not resolved and null comes back, so callers must handle
        // a null result.
        if (provider != null) {
            return provider.resolvePath(path);
        }
        return null;
    }
}
