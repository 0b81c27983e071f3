/*
 * Keeps the Application and the configuration in static fields and starts the foundation service
 * through the service loader on each init call.
 */
package com.didi.ph.foundation.sdk;

import android.app.Application;

import com.didi.ph.foundation.service.FoundationService;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * SDK initializer
 */
public class FoundationSDK {

    public static Application app;

    public static FoundationConfig config;

    public static void init(Application app) {
        init(app, null);
    }

    /**
     * The app is replaced on every call, but only the first non-null config is kept. Later configs
     * and init(app) calls leave it unchanged, so getConfig() returns null until a config is
     * supplied.
     */
    public static void init(Application app, FoundationConfig config) {
        FoundationSDK.app = app;
        if (FoundationSDK.config == null && config != null) {
            FoundationSDK.config = config;
        }
        ServiceLoader.loadSingleton(FoundationService.class).init(app);
    }

    public static Application getApp() {
        return app;
    }

    public static FoundationConfig getConfig() {
        return config;
    }
}
