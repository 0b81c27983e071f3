/*
 * Density conversion and main-thread checks; init and getDensity keep the application context in a
 * static field.
 */
package com.didi.map.common.utils;

import android.content.Context;
import android.os.Looper;

public class SystemUtil {
    private static Context appContext;

    public static float dpToPx(Context context, float dp) {

        if (context != null) {

            final float scale = context.getResources().getDisplayMetrics().density;

            // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
            // 28. A null context gives 0.
            int pxValue = (int) (dp * scale + 0.5f);

            return pxValue;
        }

        return 0.0f;
    }

    public static void init(Context context) {

        // 保存application的引用
        SystemUtil.appContext = context.getApplicationContext();

    }

    public static boolean isMainThread() {
        // 首先判断主线程不为空
        Thread mainThread = Looper.getMainLooper().getThread();
        if (mainThread != null) {
            return Thread.currentThread() == mainThread;
        } else {
            // Used when the main looper has no thread: compares the current thread's looper with
            // the main one.
            Looper myLooper = Looper.myLooper();
            return myLooper != null && myLooper == Looper.getMainLooper();
        }
    }

    /**
     * Reads density from the given context; the application context is saved only when none is
     * held yet.
     */
    public static float getDensity(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return context.getResources().getDisplayMetrics().density;
    }
}
