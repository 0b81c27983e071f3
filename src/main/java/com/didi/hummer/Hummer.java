package com.didi.hummer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Start-up of the page engine: the application context and the config of each namespace. */
public final class Hummer {
    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    private static Context appContext;
    private static final Map<String, HummerConfig> configs = new HashMap<>();

    private Hummer() {
    }

    public static synchronized void init(Context context, HummerConfig config) {
        if (context != null) appContext = context.getApplicationContext();
        if (config != null) {
            String ns = config.getNamespace() == null ? DEFAULT_NAMESPACE : config.getNamespace();
            configs.put(ns, config);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /** The config of namespace, else the default namespace's, else null. */
    public static synchronized HummerConfig getConfig(String namespace) {
        HummerConfig c = namespace == null ? null : configs.get(namespace);
        return c != null ? c : configs.get(DEFAULT_NAMESPACE);
    }
}
