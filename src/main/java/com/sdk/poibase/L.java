/*
 * Logging front for the map code with two outputs, each gated separately. When setDebugEnabled, or
 * a, has turned debug on, verbose and debug lines go to android.util.Log, and info, warn and error
 * lines go through SystemUtils, under the tag maplog. When PoiBaseLibApolloUtil.isLogEnabled is
 * true, checked again on each call, info, warn and error lines also go to a Logger. Each line
 * joins the tag, the formatted text and an always-empty extra with spaces, and the short and alias
 * methods only forward.
 */
package com.sdk.poibase;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public final class L {
    private final static Logger logger = LoggerFactory.a("maplog");
    /**
     * Static and off by default: one switch for the whole process.
     */
    private static boolean debugEnabled = false;
    private static boolean apolloEnabled;
    private static String TAG = "maplog";

    public static void setDebugEnabled(boolean enabled) {
        L.debugEnabled = enabled;
    }

    private static class TagInfo {
        private String tag = "";
        private String extra = "";
    }

    private final static TagInfo createTagInfo(String logTag) {
        TagInfo info = new TagInfo();
        if (!TextUtils.isEmpty(logTag)) {
            info.tag = logTag;
        }
        return info;
    }

    private static void logInternal(int level, Throwable tr, String logTag, String msg, Object... args) {
        // Nothing is logged when there is neither text nor a throwable.
        if (TextUtils.isEmpty(msg) && tr == null) {
            return;
        }

        // Re-read on every call, so a change takes effect on the next line logged.
        apolloEnabled = PoiBaseLibApolloUtil.isLogEnabled();
        TagInfo info = null;
        String data = null;
        if (debugEnabled) {
            info = createTagInfo(logTag);
            // Formatting happens only when an output needs it, and at most once, since the second
            // branch reuses data. An empty msg gives empty text even when args are given.
            data = TextUtils.isEmpty(msg) ? "" : String.format(msg, args);

            StringBuffer sb = new StringBuffer();
            sb.append(info.tag);
            sb.append(" ");
            sb.append(data);
            sb.append(" ");
            sb.append(info.extra);
            String value = sb.toString();

            if (!TextUtils.isEmpty(value)) {
                // The throwable is passed on only for warn and error.
                switch (level) {
                    case Log.INFO : SystemUtils.a(Log.INFO, TAG, value, null); break;
                    case Log.VERBOSE : Log.v(TAG, value); break;
                    case Log.DEBUG : Log. d(TAG, value); break;
                    case Log.WARN : SystemUtils.a(Log.WARN, TAG, value, tr); break;
                    case Log.ERROR : SystemUtils.a(Log.ERROR, TAG, value, tr); break;
                }
            }
        }

        if(!apolloEnabled) {
            return;
        }

        if (info == null) {
            info = createTagInfo(logTag);
        }
        if (data == null) {
            data = TextUtils.isEmpty(msg) ? "" : String.format(msg, args);
        }
        // Debug and verbose lines never reach the logger. Warn and error pass the throwable along
        // when there is one, with the text formatted before the call.
        switch (level) {
            case Log.INFO: logger.b("%s %s %s", info.tag, data, info.extra); break;
            case Log.WARN:
                if (tr == null) {
                    logger.d("%s %s %s", info.tag, data, info.extra);
                } else {
                    logger.c(String.format("%s %s %s", info.tag, data, info.extra), tr);
                }
                break;
            case Log.ERROR:
                if (tr == null) {
                    logger.e("%s %s %s", info.tag, data, info.extra);
                } else {
                    logger.d(String.format("%s %s %s", info.tag, data, info.extra), tr);
                }
                break;
        }
    }

    public static void logDebug(String logTag, String msg, Object... args) {
        logInternal(Log.DEBUG, null, logTag, msg, args);
    }

    public static void logInfo(String logTag, String msg, Object... args) {
        logInternal(Log.INFO, null, logTag, msg, args);
    }

    public static void logWarning(String logTag, String msg, Object... args) {
        logInternal(Log.WARN, null, logTag, msg, args);
    }

    public static void logThrowable(String logTag, Throwable tr) {
        // Logged at warn level with empty text, so the debug output shows only the tag and the
        // throwable goes along.
        logInternal(Log.WARN, tr, logTag, null);
    }

    // Short names the callers use.
    public static void a(boolean enabled) {
        setDebugEnabled(enabled);
    }

    public static void i(String logTag, String msg, Object... args) {
        logInfo(logTag, msg, args);
    }

    public static void info(String logTag, String msg, Object... args) {
        logInfo(logTag, msg, args);
    }

    public static void b(String logTag, String msg, Object... args) {
        logInfo(logTag, msg, args);
    }

    public static void c(String logTag, String msg, Object... args) {
        logDebug(logTag, msg, args);
    }

    public static void d(String logTag, String msg, Object... args) {
        logDebug(logTag, msg, args);
    }

    public static void debug(String logTag, String msg, Object... args) {
        logDebug(logTag, msg, args);
    }

    public static void e(String logTag, String msg, Object... args) {
        logInternal(Log.ERROR, null, logTag, msg, args);
    }

    /** Logs a caught throwable as an error, under the "poibase" tag. */
    public static void e(Throwable t) {
        // Passing the text as the argument of %s keeps any % in the throwable's message from being
        // read as a format.
        logInternal(Log.ERROR, t, "poibase", "%s", String.valueOf(t));
    }
}
