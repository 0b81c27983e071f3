/*
 * Stand-in for a decompiler-named shared helper class (the callers import it under an ad SDK's obfuscated
 * name, but use it only for small outlined helpers of their own): a window background, string joins,
 * two map entries, log lines.
 */
package com.kwad.components.ad.splashscreen.monitor;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Window;

import java.util.Map;

public final class d {
    private static final String TAG = "d";

    private d() {
    }

    /** Gives the window a plain background of {@code color}. */
    public static void n(Window window, int color) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    /** {@code value} followed by {@code suffix}. */
    public static String e(Object value, String suffix) {
        return value + suffix;
    }

    /** Puts {@code value1} under {@code key1} and {@code value2} under {@code key2}. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void s(Map params, String key1, Object value1, Object value2, String key2) {
        params.put(key1, value1);
        params.put(key2, value2);
    }

    /** Logs the message with the flag appended. */
    public static void q(StringBuilder message, boolean flag) {
        Log.i(TAG, message.append(flag).toString());
    }

    /** Logs {@code message} at {@code priority} under {@code tag}, with the throwable. */
    public static void r(Throwable throwable, StringBuilder message, int priority, String tag, Object extra) {
        String text = message.toString();
        if (extra != null) {
            text = text + ' ' + extra;
        }
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
