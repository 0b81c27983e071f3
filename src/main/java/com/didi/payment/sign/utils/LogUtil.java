package com.didi.payment.sign.utils;

import android.util.Log;

/** Log helper of the sign module: d() for debug lines, fi() for lines kept in the file log. */
public final class LogUtil {
    private static final String TAG = "PaySign";

    private LogUtil() {
    }

    /** d(msg) or d(tag, msg...). */
    public static void d(String... msgs) {
        Log.d(tagOf(msgs), join(msgs));
    }

    /** fi(msg) or fi(tag, msg...). */
    public static void fi(String... msgs) {
        Log.i(tagOf(msgs), join(msgs));
    }

    private static String tagOf(String[] msgs) {
        return msgs != null && msgs.length > 1 && msgs[0] != null ? msgs[0] : TAG;
    }

    private static String join(String[] msgs) {
        if (msgs == null || msgs.length == 0) return "";
        if (msgs.length == 1) return String.valueOf(msgs[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < msgs.length; i++) {
            if (i > 1) sb.append(' ');
            sb.append(msgs[i]);
        }
        return sb.toString();
    }
}
