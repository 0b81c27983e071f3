/*
 * Holds the application context in a static field for code that has no Context of its own.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import androidx.annotation.Nullable;

public class AppContextHolder {
    public static Context context;

    /**
     * A null argument is ignored and keeps any context stored earlier. Storing the application
     * context avoids retaining an Activity.
     */
    public static void setContext(Context context) {
        if (context == null) {
            return;
        }

        AppContextHolder.context = context.getApplicationContext();
    }

    @Nullable
    public static Context getContext() {
        return context;
    }
}
