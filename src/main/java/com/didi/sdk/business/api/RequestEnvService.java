/*
 * Gives request code one place to read hosts, a port, paths and full URLs, all of which a
 * RequestEnvServiceProvider supplies. getBaseUrl and getPassengerBaseUrl add no logic of their own
 * and go through getApiUrl and getOtherUrl.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Forwards each getEnvValue call to the provider resolved once at construction. With none, String
 * getters return null and getPort returns 0.
 */
public final class RequestEnvService implements RequestEnvServiceProvider {

    /**
     * JVM class initialization creates the instance once, on the first getInstance call, even when
     * several threads call it at the same time.
     */
    private static final class Singleton {
        static final RequestEnvService instance = new RequestEnvService();
    }

    public static final RequestEnvService getInstance() {
        return Singleton.instance;
    }

    /**
     * The field is final and set once, so this instance never sees a provider that becomes
     * available after the first getInstance call.
     */
    private final RequestEnvServiceProvider provider = ServiceLoader.a(RequestEnvServiceProvider.class).a();

    private RequestEnvService() { }

    @Override
    public final String getApiHost() {
        // Every getter repeats this null check and none caches the provider's answer, so each
        // value is whatever the provider returns at call time.
        if (provider != null) {
            return provider.getApiHost();
        }
        return null;
    }

    @Override
    public final String getPassportHost() {
        if (provider != null) {
            return provider.getPassportHost();
        }
        return null;
    }

    @Override
    public final String getMessageHost() {
        if (provider != null) {
            return provider.getMessageHost();
        }
        return null;
    }

    @Override
    public final String getResourceHost() {
        if (provider != null) {
            return provider.getResourceHost();
        }
        return null;
    }

    @Override
    public final String getOmgHost() {
        if (provider != null) {
            return provider.getOmgHost();
        }
        return null;
    }

    @Override
    public final String getPushHost() {
        if (provider != null) {
            return provider.getPushHost();
        }
        return null;
    }

    /**
     * This is the only non-String getter. It returns 0 without a provider, so a caller cannot tell
     * an unset port from a provider that answers 0.
     */
    @Override
    public final int getPort() {
        if (provider != null) {
            return provider.getPort();
        }
        return 0;
    }

    @Override
    public final String getDriverPath() {
        if (provider != null) {
            return provider.getDriverPath();
        }
        return null;
    }

    @Override
    public final String getOtherPath() {
        if (provider != null) {
            return provider.getOtherPath();
        }
        return null;
    }

    @Override
    public final String getDriverV2Path() {
        if (provider != null) {
            return provider.getDriverV2Path();
        }
        return null;
    }

    @Override
    public final String getSoterPath() {
        if (provider != null) {
            return provider.getSoterPath();
        }
        return null;
    }

    @Override
    public final String getActivityPath() {
        if (provider != null) {
            return provider.getActivityPath();
        }
        return null;
    }

    @Override
    public final String getLoginPath() {
        if (provider != null) {
            return provider.getLoginPath();
        }
        return null;
    }

    @Override
    public final String getRecruitPath() {
        if (provider != null) {
            return provider.getRecruitPath();
        }
        return null;
    }

    /**
     * getApiUrl and getOtherUrl also back getBaseUrl and getPassengerBaseUrl, so any change in
     * what the provider returns here changes both.
     */
    @Override
    public final String getApiUrl() {
        if (provider != null) {
            return provider.getApiUrl();
        }
        return null;
    }

    @Override
    public final String getOtherUrl() {
        if (provider != null) {
            return provider.getOtherUrl();
        }
        return null;
    }

    @Override
    public final String getLoginUrl() {
        if (provider != null) {
            return provider.getLoginUrl();
        }
        return null;
    }
    /** Base URL of the driver API requests (NetParam's default). */
    public final String getBaseUrl() {
        // This goes through getApiUrl, so it also yields null when there is no provider.
        return getApiUrl();
    }

    /** Base URL of the passenger-side requests made from the driver modules. */
    public final String getPassengerBaseUrl() {
        // This goes through getOtherUrl, so it shares that method's null result when there is no
        // provider.
        return getOtherUrl();
    }
}
