/*
 * Sends log output to a LogServiceProvider fetched through ServiceLoader into a lazily created
 * shared instance, forwarding each call with its arguments unchanged. Three overload groups exist:
 * tag, message and throwable; tag and message; message only. Error, fatal and notice exist only in
 * the last two groups, and trace and progress only without a tag. Without a provider every call is
 * silently dropped, with no fallback to Android's Log.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 外部日志输出
 */
public final class LogService implements LogServiceProvider {

    private static final class Singleton {

        static final LogService instance = new LogService();
    }

    public static final LogService getInstance() {
        return Singleton.instance;
    }

    /**
     * Looked up once at construction; all the null checks below rely on this field.
     */
    private final LogServiceProvider logProvider
            = ServiceLoader.a(LogServiceProvider.class).a();

    private LogService() {
    }

    /**
     * The throwable is forwarded as given, null included; no error or fatal overload takes one.
     */
    @Override
    public final void logVerbose(String tag, String msg, Throwable throwable) {
        if (logProvider != null) {
            logProvider.logVerbose(tag, msg, throwable);
        }
    }

    @Override
    public final void logDebug(String tag, String msg, Throwable throwable) {
        if (logProvider != null) {
            logProvider.logDebug(tag, msg, throwable);
        }
    }

    @Override
    public final void logInfo(String tag, String msg, Throwable throwable) {
        if (logProvider != null) {
            logProvider.logInfo(tag, msg, throwable);
        }
    }

    @Override
    public final void logWarning(String tag, String msg, Throwable throwable) {
        if (logProvider != null) {
            logProvider.logWarning(tag, msg, throwable);
        }
    }

    //带 tag 的日志
    @Override
    public final void logVerbose(String tag, String msg) {
        // Two String arguments pick this tag form; a single String picks the untagged overload
        // below, so passing only a tag logs it as the message.
        if (logProvider != null) {
            logProvider.logVerbose(tag, msg);
        }
    }

    @Override
    public final void logDebug(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logDebug(tag, msg);
        }
    }

    @Override
    public final void logInfo(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logInfo(tag, msg);
        }
    }

    @Override
    public final void logWarning(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logWarning(tag, msg);
        }
    }

    /**
     * Error has no throwable variant; to log an exception at this level, put its text in msg.
     */
    @Override
    public final void logError(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logError(tag, msg);
        }
    }

    @Override
    public final void logFatal(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logFatal(tag, msg);
        }
    }

    @Override
    public final void logNotice(String tag, String msg) {
        if (logProvider != null) {
            logProvider.logNotice(tag, msg);
        }
    }

    //不带 tag 的日志
    @Override
    public final void logVerbose(String msg) {
        if (logProvider != null) {
            logProvider.logVerbose(msg);
        }
    }

    @Override
    public final void logDebug(String msg) {
        if (logProvider != null) {
            logProvider.logDebug(msg);
        }
    }

    @Override
    public final void logInfo(String msg) {
        if (logProvider != null) {
            logProvider.logInfo(msg);
        }
    }

    @Override
    public final void logWarning(String msg) {
        if (logProvider != null) {
            logProvider.logWarning(msg);
        }
    }

    @Override
    public final void logError(String msg) {
        if (logProvider != null) {
            logProvider.logError(msg);
        }
    }

    @Override
    public final void logFatal(String msg) {
        if (logProvider != null) {
            logProvider.logFatal(msg);
        }
    }

    @Override
    public final void logNotice(String msg) {
        if (logProvider != null) {
            logProvider.logNotice(msg);
        }
    }

    /**
     * Only an untagged form exists for trace, and likewise for progress below.
     */
    @Override
    public final void logTrace(String msg) {
        if (logProvider != null) {
            logProvider.logTrace(msg);
        }
    }

    @Override
    public final void logProgress(String msg) {
        if (logProvider != null) {
            logProvider.logProgress(msg);
        }
    }
}
