package com.didichuxing.unifybridge.core;

import android.app.Application;

/**
 * Process-wide entry of the unify bridge. init keeps the application and start values; the
 * first call wins, later calls are ignored.
 */
public final class UniBridge {

    private static volatile Application application;
    private static volatile InitParam initParam;

    private UniBridge() {
    }

    public static synchronized void init(Application app, InitParam param) {
        if (application != null) {
            return;
        }
        application = app;
        initParam = param;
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
