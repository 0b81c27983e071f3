/*
 * Lazily created singleton using double-checked locking. The volatile field makes the constructed
 * instance visible to other threads, and init accepts a context without storing it.
 */
package com.didi.hawaii.libdebugwatcher;

import android.content.Context;

public final class DebugWatcher {
    private static volatile DebugWatcher instance = null;

    public static DebugWatcher getInstance() {
        if (instance == null) {
            synchronized (DebugWatcher.class) {
                if (instance == null) {
                    instance = new DebugWatcher();
                }
            }
        }
        return instance;
    }

    private DebugWatcher() {
    }

    public final void init(Context context) {
    }

}
