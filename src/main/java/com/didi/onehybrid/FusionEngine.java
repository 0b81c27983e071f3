package com.didi.onehybrid;

import android.content.Context;

import com.didi.onehybrid.api.delegate.AppRuntimeInfoDelegate;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.util.log.FusionLog;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hybrid (web page) engine's global state: the app context, the settings given at init, the
 * modules exported to pages, and the debug switch.
 */
public final class FusionEngine {
    private static Context appContext;
    public static FusionSettingEngine settingEngine;
    private static boolean debugMode;
    /** Sizes the in-memory resource cache; set up by init (size 1, i.e. no memory cache, before). */
    public static com.didi.onehybrid.util.memory.MemorySizeCalculator memorySizeCalculator =
            new com.didi.onehybrid.util.memory.MemorySizeCalculator(null);
    private static final Map<String, Object> attrs = new ConcurrentHashMap<>();
    private static final List<AppRuntimeInfoDelegate> runtimeInfoDelegates = new CopyOnWriteArrayList<>();

    private FusionEngine() {
    }

    /** Starts the engine with the app context and the settings. */
    public static void init(Context context, FusionSettingEngine engine) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        settingEngine = engine;
        memorySizeCalculator = new com.didi.onehybrid.util.memory.MemorySizeCalculator(appContext);
        if (engine != null && engine.sFusionLogger() != null) {
            FusionLog.INSTANCE.init(engine.sFusionLogger());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** The settings given at init (defaults before init). */
    public static FusionSettingEngine getSettingEngine() {
        if (settingEngine == null) {
            settingEngine = new FusionSettingEngine.Builder().build();
        }
        return settingEngine;
    }

    /** Exports a module class to pages under the name. */
    public static void export(String exportName, Class<?> moduleClass) {
        BridgeModuleController.export(exportName, moduleClass);
    }

    /** Same as {@link #export(String, Class)}. */
    public static void a(String exportName, Class<?> moduleClass) {
        export(exportName, moduleClass);
    }

    /** Same as {@link #export(String, Class)}. */
    public static void registerModule(String exportName, Class<?> moduleClass) {
        export(exportName, moduleClass);
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** An extra attribute given to the engine (null when not set). */
    public static Object getAttr(String key) {
        return key == null ? null : attrs.get(key);
    }

    public static void setAttr(String key, Object value) {
        if (key != null && value != null) {
            attrs.put(key, value);
        }
    }

    /** Same as {@link #getAttr(String)}. */
    public static Object getProperty(String key) {
        return getAttr(key);
    }

    /** The hosts the business setting trusts. */
    public static Set<String> getWhiteHost() {
        List<String> hosts = getSettingEngine().fusionBusinessSetting().getWhiteHost();
        return hosts == null ? new HashSet<>() : new HashSet<>(hosts);
    }

    public static void addAppRuntimeInfoDelegate(AppRuntimeInfoDelegate delegate) {
        if (delegate != null && !runtimeInfoDelegates.contains(delegate)) {
            runtimeInfoDelegates.add(delegate);
        }
    }

    public static List<AppRuntimeInfoDelegate> getAppRuntimeInfoDelegates() {
        return runtimeInfoDelegates;
    }
}
