package com.didi.sdk.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/** Stands in for the driver SDK's Android helpers: activity state, the APK path, main-thread runs. */
public final class AndroidUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AndroidUtil() {
    }

    public static final class Version {
        private Version() {
        }

        /** True when the device runs exactly this SDK level. */
        public static boolean isSdkVersion(int sdk) {
            return Build.VERSION.SDK_INT == sdk;
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Destroyed or finishing. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static String getApkPath(Context context) {
        return context == null ? null : context.getApplicationInfo().sourceDir;
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void runOnUiThread(Context context, Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run(); else MAIN.post(runnable);
    }
}
