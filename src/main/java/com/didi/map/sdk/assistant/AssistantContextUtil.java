/*
 * Holds one process-wide Context; setContext keeps the application context and ignores null, so a
 * stored value is never cleared.
 */
package com.didi.map.sdk.assistant;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 获取 context
 */
public class AssistantContextUtil {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context context;

    /**
     * Returns null until setContext has been given a non-null context.
     */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) {
            AssistantContextUtil.context = context.getApplicationContext();
        }
    }
}
