/*
 * Provides business id, name, type, key, token, secret and region through one lazily built shared
 * instance. Each getter forwards to a BusinessInfoServiceProvider fetched through ServiceLoader
 * when the instance is constructed, and returns null when that lookup produced nothing, so every
 * value here is nullable to callers. The provider reference is final, so the instance keeps the
 * lookup made at creation.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class BusinessInfoService implements BusinessInfoServiceProvider {

    private static final class Singleton {

        static final BusinessInfoService instance = new BusinessInfoService();
    }

    public static final BusinessInfoService getInstance() {
        return Singleton.instance;
    }

    /**
     * Read once during construction; the null checks in every getter depend on this field possibly
     * being null.
     */
    private final BusinessInfoServiceProvider businessInfoProvider
            = ServiceLoader.a(BusinessInfoServiceProvider.class).a();

    private BusinessInfoService() {
    }

    @Override
    public final String getBusinessId() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessId();
        }
        return null;
    }

    @Override
    public final String getBusinessName() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessName();
        }
        return null;
    }

    @Override
    public final String getBusinessType() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessType();
        }
        return null;
    }

    @Override
    public final String getBusinessKey() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessKey();
        }
        return null;
    }

    /**
     * Token and secret are returned as given by the provider with no caching here; each call asks
     * the provider again.
     */
    @Override
    public final String getBusinessToken() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessToken();
        }
        return null;
    }

    @Override
    public final String getBusinessSecret() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessSecret();
        }
        return null;
    }

    @Override
    public final String getBusinessRegion() {
        if (businessInfoProvider != null) {
            return businessInfoProvider.getBusinessRegion();
        }
        return null;
    }
}
