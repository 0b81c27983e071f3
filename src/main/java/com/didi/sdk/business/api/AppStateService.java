/*
 * Answers foreground queries and registers listeners by forwarding to an AppStateServiceProvider
 * fetched through ServiceLoader at construction, and records whether init has run.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 应用状态服务
 * <p>
 *     主要提供了前后台状态的查询和监听
 */
public final class AppStateService implements AppStateServiceProvider {

    private static final class Singleton {
        static final AppStateService instance = new AppStateService();
    }

    public static final AppStateService getInstance() {
        return Singleton.instance;
    }

    private final AppStateServiceProvider appStateProvider
            = ServiceLoader.a(AppStateServiceProvider.class).a();

    private volatile boolean initialized;

    private AppStateService() {
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the current app state once, so isForeground answers from a known state from here on.
     */
    public final void init() {
        // Refresh runs before the volatile flag is set, so a thread seeing isInitialized true also
        // sees that refresh done; the flag turns true even without a provider.
        refreshState();
        initialized = true;
    }

    @Override
    public final boolean isForeground() {
        if (appStateProvider != null) {
            return appStateProvider.isForeground();
        }
        return false;
    }

    @Override
    public final void refreshState() {
        if (appStateProvider != null) {
            appStateProvider.refreshState();
        }
    }

    @Override
    public final void addForegroundStateListener(ForegroundStateChangeListener listener) {
        // Without a provider the listener is dropped and never called.
        if (appStateProvider != null) {
            appStateProvider.addForegroundStateListener(listener);
        }
    }
}
