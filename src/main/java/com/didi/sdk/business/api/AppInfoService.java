/*
 * Exposes application name, icon, version, channel, package and key through one shared instance
 * that forwards each call to an AppInfoServiceProvider fetched through ServiceLoader when the
 * instance is created. Each method checks that provider for null and, when it is absent, returns a
 * fixed fallback: null for strings, 0 for the icon and false for the debug flag.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

public final class AppInfoService implements AppInfoServiceProvider {

    /**
     * The holder class is initialised on the first getInstance call, so the instance and its
     * provider lookup are created lazily and at most once, under the JVM's class-initialisation
     * lock.
     */
    private static final class Singleton {

        static final AppInfoService instance = new AppInfoService();
    }

    public static final AppInfoService getInstance() {
        return Singleton.instance;
    }

    private final AppInfoServiceProvider appInfoProvider
            = ServiceLoader.a(AppInfoServiceProvider.class).a();

    private AppInfoService() {
    }

    @Override
    public final String getAppName() {
        if (appInfoProvider != null) {
            return appInfoProvider.getAppName();
        }
        return null;
    }

    /**
     * Without a provider the icon id is 0, which Android does not hand out as a resource id, so
     * check it before loading the drawable.
     */
    @Override
    public final int getIconResId() {
        if (appInfoProvider != null) {
            return appInfoProvider.getIconResId();
        }
        return 0;
    }

    /**
     * Reports non-debug when no provider exists, so debug-only paths stay off in that case.
     */
    @Override
    public final boolean isDebuggable() {
        if (appInfoProvider != null) {
            return appInfoProvider.isDebuggable();
        }
        return false;
    }

    @Override
    public final String getVersionName() {
        if (appInfoProvider != null) {
            return appInfoProvider.getVersionName();
        }
        return null;
    }

    @Override
    public final String getChannelId() {
        if (appInfoProvider != null) {
            return appInfoProvider.getChannelId();
        }
        return null;
    }

    @Override
    public final String getPackageName() {
        if (appInfoProvider != null) {
            return appInfoProvider.getPackageName();
        }
        return null;
    }

    @Override
    public final String getAppKey() {
        if (appInfoProvider != null) {
            return appInfoProvider.getAppKey();
        }
        return null;
    }
}
