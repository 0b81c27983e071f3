/*
 * Provides a singleton that returns toggles by id from the ToggleServiceProvider held in its
 * provider field.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class ToggleService implements ToggleServiceProvider {

    private static final class Singleton {
        static final ToggleService instance = new ToggleService();
    }

    public static final ToggleService getInstance() {
        return Singleton.instance;
    }

    private final ToggleServiceProvider provider = ServiceLoader.a(ToggleServiceProvider.class).a();

    private ToggleService() { }

    @Override
    public final Toggle getToggle(String toggleId) {
        // This returns null without a provider, so callers must check the result before using the
        // toggle.
        if (provider != null) {
            return provider.getToggle(toggleId);
        }
        return null;
    }

}
