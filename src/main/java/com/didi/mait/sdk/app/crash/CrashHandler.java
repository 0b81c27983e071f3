/*
 * Makes itself the process-wide default uncaught-exception handler when constructed, and passes
 * each uncaught exception on to the default handler that was set before it; with no earlier
 * handler it does nothing.
 */
package com.didi.mait.sdk.app.crash;

import androidx.annotation.NonNull;

/**
 * Handler for uncaughtException.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Field initializers run before the constructor body, so this captures the earlier handler,
     * not this instance.
     */
    public final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
