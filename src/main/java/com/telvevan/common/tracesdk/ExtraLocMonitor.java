/*
 * Keeps one process-wide instance, created lazily with double-checked locking, that holds the
 * application context. Its volatile enabled flag is switched by enable and disable, and volatile
 * makes a change made on one thread visible to others.
 */
package com.telvevan.common.tracesdk;

import android.annotation.SuppressLint;
import android.content.Context;

public class ExtraLocMonitor {
    @SuppressLint("StaticFieldLeak")
    private static volatile ExtraLocMonitor instance;
    private Context context;
    private volatile boolean enabled = false;

    private ExtraLocMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ExtraLocMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ExtraLocMonitor.class) {
                if (instance == null) {
                    instance = new ExtraLocMonitor(context);
                }
            }
        }
        return instance;
    }

    final void enable() {
        enabled = true;
    }

    final void disable() {
        enabled = false;
    }
}
