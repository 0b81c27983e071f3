/*
 * Gives access to the Application, the global Context and the top activity by forwarding to a
 * ContextProvider fetched through ServiceLoader into a lazily created shared instance; all three
 * methods return null when no provider exists.
 */
package com.didi.sdk.business.api;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 相关上下文的服务
 */
public final class ContextProviderService implements ContextProvider {

    private static final class Singleton {

        static final ContextProviderService instance = new ContextProviderService();
    }

    public static final ContextProviderService getInstance() {
        return Singleton.instance;
    }

    private final ContextProvider contextProvider
            = ServiceLoader.a(ContextProvider.class).a();

    private ContextProviderService() {
    }

    @Override
    public final Application getApplication() {
        if (contextProvider != null) {
            return contextProvider.getApplication();
        }
        return null;
    }

    @Override
    public final Context getContext() {
        if (contextProvider != null) {
            return contextProvider.getContext();
        }
        return null;
    }

    /**
     * Can be null even with a provider, so check before any UI work; holding the returned activity
     * past its lifetime keeps it in memory.
     */
    @Override
    public final AppCompatActivity getTopActivity() {
        if (contextProvider != null) {
            return contextProvider.getTopActivity();
        }
        return null;
    }
}
