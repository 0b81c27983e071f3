/*
 * Stand-in for a decompiler-named helper class (no library class of this name exists): the running
 * application's context, as the platform's current-application hook gives it.
 */
package utils;

import android.app.Application;
import android.content.Context;

public final class ContextUtil {
    private ContextUtil() {
    }

    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : ((Application) app).getApplicationContext();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no current application", e);
        }
    }
}
