/*
 * Hands out one shared instance that forwards Intent creation to an ActivityServiceProvider
 * fetched through ServiceLoader when the instance is built; with no provider, requests yield null.
 */
package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 页面服务
 */
public final class ActivityService implements ActivityServiceProvider {

    private static final class Singleton {

        static final ActivityService instance = new ActivityService();
    }

    public static final ActivityService getInstance() {
        return Singleton.instance;
    }

    private final ActivityServiceProvider activityProvider
            = ServiceLoader.a(ActivityServiceProvider.class).a();

    private ActivityService() {
    }

    /**
     * Passes the context through unchanged; returns null when no provider was found, so callers
     * must check before starting the Intent.
     */
    @Override
    public final Intent createIntent(Context context) {
        if (activityProvider != null) {
            return activityProvider.createIntent(context);
        }
        return null;
    }
}
