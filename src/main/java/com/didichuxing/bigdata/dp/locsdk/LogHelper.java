/*
 * Routes SDK log text to one of three sinks: the platform log for a matching package, the logging
 * library's Logger, or LocFileLogger. LocFileLogger is used when file logging is switched on or
 * when the Logger could not be created. log is gated by ApolloProxy's log switch, checked on each
 * call, while logWithFlag skips that switch and lets critical lines reach the platform log. init
 * must run with a non-null Context to record the package info and start the file logger.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * 日志统一管理
 */
public class LogHelper {
    /**
     * Both flags are read once when the class loads, so later changes in ApolloProxy do not alter
     * routing.
     */
    private static final boolean useLocalLogger = ApolloProxy.getInstance().isFileLogEnabled();
    private static final boolean systemLogEnabled = ApolloProxy.getInstance().isSystemLogEnabled();
    private static Logger logger = null;
    private static LocFileLogger fileLogger = new LocFileLogger();
    private static final String TAG = "DIDI_LOC_SDK";
    private static String securityInfo = null;
    /** Whether logs may be written without encryption; off unless a debug build turns it on. */
    public static boolean writeUnencryptLog = false;

    static {
        try {
            // If the factory throws, logger stays null and every path falls back to fileLogger.
            logger = LoggerFactory.getLogger(TAG, "locsdk");
        } catch (Throwable e) {
        }
    }

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        securityInfo = WsgSecInfo.packageName(ctx);

        if (useLocalLogger || logger == null) {
            fileLogger.init(ctx);
        }
    }

    public static void release() {
        if (useLocalLogger || logger == null) {
            fileLogger.release();
        }
    }

    public static void logError(String error) {
    }

    public static void logWarning(String warn) {
    }

    public static void log(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (!ApolloProxy.getInstance().isLogEnabled()) {
            return;
        }

        if (useLocalLogger || logger == null) {
            fileLogger.logInfo(info);
            return;
        }

        logger.info(info);
    }

    /** A critical line: written even while the log switch is off. */
    /** info with its tag in front. */
    public static void logWithTag(String tag, String info) {
        log(tag + ": " + info);
    }

    public static void forceLogBamai(String info) {
        logWithFlag(info, true);
    }

    public static void logNormal(String info) {
        logWithFlag(info, false);
    }

    public static void logWithFlag(String info, boolean isCritical) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        // The platform-log branch needs securityInfo from init plus either the system-log flag or
        // isCritical; otherwise the line follows the same routing as log.
        if (Utils.isDrivingRecorderPackage(securityInfo) && (systemLogEnabled || isCritical)) {
            SystemUtils.log(Log.INFO, TAG, info, null);
            return;
        }

        if (useLocalLogger || logger == null) {
            fileLogger.logInfo(info);
            return;
        }

        logger.info(info);
    }

    /** The stack trace as a critical line. */
    public static void writeException(Throwable e) {
        forceLogBamai(Log.getStackTraceString(e));
    }

    public static void logThrowable(Throwable e) {
    }

    // Short name that LocatePoiController calls.
    public static void a(String info) {
        log(info);
    }
}
