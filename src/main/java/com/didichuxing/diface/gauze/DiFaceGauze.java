/*
 * Static entry point for the mask check flow. start stores the config's debug and style settings
 * plus the result callback, then either reports code 101 at once for an invalid config, or starts
 * logging and opens the permission activity. finishWithCode later delivers the final code to that
 * stored callback.
 */
package com.didichuxing.diface.gauze;

import androidx.annotation.NonNull;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.diface.gauze.act.DiFaceGauzePermissionActivity;
import com.didichuxing.diface.gauze.report.LogReport;

public final class DiFaceGauze {

    private static IDiFaceGauzeCallback callback;
    private static boolean debug;
    private static String debugEnv = "";
    private static int style;

    public static final void start(@NonNull DiFaceGauzeConfig config, @NonNull IDiFaceGauzeCallback callback) {
        AppContextHolder.a(config.getContext());
        debug = config.isDebug();
        debugEnv = config.getDebugEnv();
        style = config.getStyle();
        SystemUtil.init(config.getContext());
        DiFaceGauze.callback = callback;
        // An invalid config gets code 101 without LogReport being initialised and without any
        // activity being started.
        if (config == null || !config.validate()) {
            callback.onResult(101);
        } else {
            LogReport.getInstance().init(config.getContext(), config);
            DiFaceGauzePermissionActivity.start(config.getContext(), config);
        }
    }

    /**
     * Clears the callback after the first delivery, so repeated calls notify only once, yet each
     * call still logs event 1002 with the code.
     */
    public static void finishWithCode(int code) {
        if (callback != null) {
            callback.onResult(code);
            callback = null;
        }
        LogReport.getInstance().reportCode("1002", code);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getDebugEnv() {
        return debugEnv;
    }

    public static int getStyle() {
        return style;
    }
}
