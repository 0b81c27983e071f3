package com.didichuxing.unifybridge.core;

import android.app.Application;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.unifybridge.core.adapter.UniBridgeProvider;

/**
 * Process-wide entry of the unify bridge. init keeps the application and start values and has each
 * container kind ({@link UniBridgeProvider}, found through SPI) export its bridge module under
 * {@link #EXPORT_NAME}; the first call wins, a later call only hands in its JS module.
 */
public final class UniBridge {

    /** The name pages call the bridge module by. */
    public static final String EXPORT_NAME = "UniBridge";

    private static volatile Application application;
    private static volatile InitParam initParam;

    private UniBridge() {
    }

    public static synchronized void init(Application app, InitParam param) {
        if (application != null) {
            // The app's own init hands in the module that serves the calls; an earlier one without it (the RN engine's) gives way.
            if (param != null && param.getJsModule() != null) {
                initParam = param;
            }
            return;
        }
        application = app;
        initParam = param;
        for (UniBridgeProvider provider : ServiceLoader.load(UniBridgeProvider.class)) {
            provider.init(app);
            provider.export(EXPORT_NAME);
        }
    }

    public static boolean isInit() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static InitParam getInitParam() {
        return initParam;
    }
}
