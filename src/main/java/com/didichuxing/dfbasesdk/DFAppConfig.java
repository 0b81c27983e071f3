package com.didichuxing.dfbasesdk;

import android.content.Context;

/** Holds the host app's {@link IAppConfig} for the security SDKs. */
public final class DFAppConfig {
    private static final DFAppConfig INSTANCE = new DFAppConfig();
    private volatile IAppConfig appConfig;

    private DFAppConfig() {
    }

    public static DFAppConfig getInstance() {
        return INSTANCE;
    }

    public void setAppConfig(IAppConfig config) {
        this.appConfig = config;
        if (config != null && config.getAppContext() != null) {
            AppContextHolder.init(config.getAppContext());
        }
    }

    public Context getAppContext() {
        IAppConfig c = appConfig;
        return c != null && c.getAppContext() != null ? c.getAppContext() : AppContextHolder.getAppContext();
    }

    public boolean isDebug() {
        IAppConfig c = appConfig;
        return c != null && c.isDebug();
    }

    public IAppConfig.HostConfig getHostConfig() {
        IAppConfig c = appConfig;
        return c == null ? null : c.getHostConfig();
    }
}
