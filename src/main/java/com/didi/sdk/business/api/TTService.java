/*
 * Provides a singleton that forwards priority resolution to the TTServiceProvider held in its
 * provider field, which is fixed at creation.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class TTService implements TTServiceProvider {

    private static final class Singleton {
        static final TTService instance = new TTService();
    }

    public static final TTService getInstance() {
        return Singleton.instance;
    }

    private final TTServiceProvider provider = ServiceLoader.a(TTServiceProvider.class).a();

    private TTService() { }

    @Override
    public final int resolvePriority(Object target, int customPriority) {
        // With no provider this returns 0, whatever value of customPriority was passed in.
        if (provider != null) {
            return provider.resolvePriority(target, customPriority);
        }
        return 0;
    }

}
