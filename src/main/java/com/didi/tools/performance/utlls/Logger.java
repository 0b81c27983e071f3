/*
 * Provides one lazily created, process-wide logger that sends each message both through
 * SystemUtils and to a LoggerFactory logger named for performance speed. Callers use getInstance
 * and then info or error with an optional throwable. Only the first throwable is used: its stack
 * trace is appended to the text for the LoggerFactory logger, while SystemUtils receives the plain
 * message together with that throwable.
 */
package com.didi.tools.performance.utlls;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.LoggerFactory;

public abstract class Logger {
    /**
     * Shared by every caller of getInstance; set once on the first call.
     */
    private static Logger instance;

    /**
     * Synchronized, so concurrent first calls still create only one LogcatLogger, at level 3.
     */
    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger.LogcatLogger(3);
        }
        return instance;
    }

    /**
     * The base constructor ignores level; each subclass keeps its own copy.
     */
    public Logger(int level) {
    }

    public abstract void info(String tag, String message, Throwable... throwables);

    public abstract void error(String tag, String message, Throwable... throwables);

    public static class LogcatLogger extends Logger {
        private final int level;
        private final com.didi.sdk.logging.Logger logger;

        public LogcatLogger(int level) {
            super(level);
            this.logger = LoggerFactory.getLogger("performanceSpeed", "per-speed");
            this.level = level;
        }

        @Override
        public final void info(String tag, String message, Throwable... throwables) {
            String fullMessage = this.buildMessage(message, throwables);
            // With the default level 3 this check passes, as does the error check against 6, so
            // both methods write through SystemUtils.
            if (this.level <= 4) {
                if (throwables.length > 0) {
                    SystemUtils.a(4, tag, message, throwables[0]);
                } else {
                    SystemUtils.a(4, tag, message, (Throwable)null);
                }
            }

            // The LoggerFactory logger always receives the message, stack trace included, whatever
            // the level.
            this.logger.c(fullMessage);
        }

        @Override
        public final void error(String tag, String message, Throwable... throwables) {
            String fullMessage = this.buildMessage(message, throwables);
            if (this.level <= 6) {
                if (throwables.length > 0) {
                    SystemUtils.a(6, tag, message, throwables[0]);
                } else {
                    SystemUtils.a(6, tag, message, (Throwable)null);
                }
            }

            this.logger.f(fullMessage);
        }

        /**
         * Appends " error:" and the stack trace of the first throwable; with no throwables the
         * message is returned unchanged.
         */
        private String buildMessage(String message, Throwable... throwables) {
            if (throwables.length != 0) {
                return message + " error:" + Log.getStackTraceString(throwables[0]);
            }
            return message;
        }
    }
}
