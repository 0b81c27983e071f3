/*
 * Reports whether the calling thread is the main Looper's thread, by comparing thread identity.
 */
package com.didi.util.perses_core.refactoring.util;

import android.os.Looper;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UIThreadHandler {

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
