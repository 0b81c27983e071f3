/*
 * Holds one process-wide application Context behind synchronized static accessors; the first
 * non-null context given to init is kept and later calls are ignored, so getContext returns null
 * until init runs.
 */
package com.didi.hawiinav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public final class SDKSystem {
    private static final String TAG = "SDKSystem";

    @SuppressLint("StaticFieldLeak")
    private static Context sGlobalHawaiiContext = null;

    static {
        Log.d(SDKSystem.class.getSimpleName(), "SDKSystem being loaded");
    }

    public static synchronized void init(Context context) {
        if (sGlobalHawaiiContext == null && context != null) {
            sGlobalHawaiiContext = context.getApplicationContext();
        }
    }

    public static synchronized Context getContext() {
        return sGlobalHawaiiContext;
    }
}
