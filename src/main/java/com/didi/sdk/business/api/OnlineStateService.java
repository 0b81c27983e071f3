/*
 * Provides a lazily created singleton that forwards online-state queries to the
 * OnlineStateServiceProvider held in its provider field.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class OnlineStateService implements OnlineStateServiceProvider {

    /**
     * JVM class initialization creates the instance once, on the first getInstance call, even when
     * several threads call it at the same time.
     */
    private static final class Singleton {
        static final OnlineStateService instance = new OnlineStateService();
    }

    public static final OnlineStateService getInstance() {
        return Singleton.instance;
    }

    private final OnlineStateServiceProvider provider = ServiceLoader.a(OnlineStateServiceProvider.class).a();

    private OnlineStateService() { }

    @Override
    public final boolean isOnline() {
        // This short-circuits to false when there is no provider, so callers see an offline state.
        return provider != null && provider.isOnline();
    }

    @Override
    public final boolean canEndOff(EndOffParams params) {
        // With no provider, ending off is refused and params is never read.
        return provider != null && provider.canEndOff(params);
    }
}
