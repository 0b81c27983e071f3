/*
 * Reads a single configuration value from a ConfigServiceProvider fetched through ServiceLoader
 * into a lazily created shared instance, returning null when no provider exists.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 配置服务
 */
public final class ConfigService implements ConfigServiceProvider {

    private static final class Singleton {

        static final ConfigService instance = new ConfigService();
    }

    public static final ConfigService getInstance() {
        return Singleton.instance;
    }

    private final ConfigServiceProvider configProvider
            = ServiceLoader.a(ConfigServiceProvider.class).a();

    private ConfigService() {
    }

    @Override
    public final String getConfigValue() {
        if (configProvider != null) {
            return configProvider.getConfigValue();
        }
        return null;
    }

    /** The configured value is the service's country code. */
    public final String getCountryCode() {
        // Delegates to getConfigValue rather than the provider, so it shares the same null
        // fallback and any change made there.
        return getConfigValue();
    }
}
