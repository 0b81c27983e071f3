/*
 * Defines an abstract logger whose level constants match the android.util.Log priorities, from
 * VERBOSE 2 to ERROR 6. get() lazily builds one LogcatLogger at DEBUG and returns it on every
 * later call. LogcatLogger writes error, info and warning through SystemUtils.log when its level
 * is at or below the message severity. Its debug and verbose methods write nothing. tagWithPrefix
 * builds a bounded tag independently of any instance.
 */
package com.didi.util.perses_core.util;

import androidx.annotation.NonNull;

import com.didi.sdk.apm.SystemUtils;

@Deprecated
public abstract class Logger {

    public static final int ERROR   = 6;
    public static final int WARNING = 5;
    public static final int INFO    = 4;
    public static final int DEBUG   = 3;
    public static final int VERBOSE = 2;

    public abstract void debug(String tag, String msg, Throwable... throwables);

    public abstract void error(String tag, String msg, Throwable... throwables);

    public abstract void info(String tag, String msg, Throwable... throwables);

    /**
     * 直译英译中：冗长的，啰嗦
     */
    public abstract void verbose(String tag, String msg, Throwable... throwables);

    public abstract void warning(String tag, String msg, Throwable... throwables);

    public static LogcatLogger instance;

    /**
     * logLevel is not stored here. LogcatLogger keeps its own copy in level.
     */
    public Logger(int logLevel) {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     * instance is public, so code that assigns it changes what get() returns.
     */
    synchronized public static Logger get() {
        if (instance == null) {
            instance = new LogcatLogger(DEBUG);
        }
        return instance;
    }

    /**
     * Builds "UT-" plus at most the first 20 characters of tag, so the result is at most 23
     * characters, the builder's capacity. For example, "Net" gives "UT-Net", and a 25-character
     * tag keeps its first 20 characters, giving 23 in all. A null tag fails at tag.length().
     */
    public static String tagWithPrefix(@NonNull String tag) {
        int    tagLength = tag.length();
        String TAGPrefix = "UT-";

        StringBuilder sb = new StringBuilder(23);
        sb.append(TAGPrefix);
        if (tagLength >= 20) {
            sb.append(tag.substring(0, 20));
        } else {
            sb.append(tag);
        }
        return sb.toString();
    }

    public static class LogcatLogger extends Logger {

        /**
         * A message is written only when level is less than or equal to its severity. With the
         * default DEBUG (3), error, warning and info all pass.
         */
        public final int level;

        public LogcatLogger(int level) {
            super(level);
            this.level = level;
        }

        @Override
        public void debug(String tag, String msg, Throwable... throwables) {
            if (level <= DEBUG && throwables != null && throwables.length >= 1) {
                // debug output is not written
            }
        }

        @Override
        public void error(String tag, String msg, Throwable... throwables) {
            // Only the first throwable is passed on and any extra ones are dropped. A null or
            // empty array logs the message with a null throwable.
            if (level <= ERROR) {
                if (throwables != null && throwables.length >= 1) {
                    SystemUtils.log(ERROR, tag, msg, throwables[0]);
                } else {
                    SystemUtils.log(ERROR, tag, msg, null);
                }
            }
        }

        @Override
        public void info(String tag, String msg, Throwable... throwables) {

            // A LogcatLogger created with WARNING or ERROR skips this, because INFO (4) is below
            // its level.
            if (level <= INFO) {
                if (throwables != null && throwables.length >= 1) {
                    SystemUtils.log(INFO, tag, msg, throwables[0]);
                } else {
                    SystemUtils.log(INFO, tag, msg, null);
                }
            }
        }

        @Override
        public void verbose(String tag, String msg, Throwable... throwables) {
            if (level <= VERBOSE && throwables != null && throwables.length >= 1) {
                // verbose output is not written
            }
        }

        @Override
        public void warning(String tag, String msg, Throwable... throwables) {

            // Same shape as error, but written at WARNING (5). It is skipped only when level is
            // ERROR.
            if (level <= WARNING) {
                if (throwables != null && throwables.length >= 1) {
                    SystemUtils.log(WARNING, tag, msg, throwables[0]);
                } else {
                    SystemUtils.log(WARNING, tag, msg, null);
                }
            }
        }
    }
}
