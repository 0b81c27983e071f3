/*
 * Gives one process-wide Logger, created lazily as a LogcatLogger, that writes each message to
 * logcat through SystemUtils and to a logger obtained from LoggerFactory. Callers fetch it with
 * getInstance and then call log; only the first throwable passed is ever used.
 */
package com.didi.tools.jvmti.utils;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.LoggerFactory;

public abstract class Logger {

  /**
   * Typed as LogcatLogger, so getInstance can only ever hand out that kind.
   */
  public static volatile LogcatLogger instance;

  /**
   * Synchronized, so two threads calling at once cannot both create an instance.
   */
  public static synchronized Logger getInstance() {
    if (instance == null) {
      instance = new LogcatLogger();
    }
    return instance;
  }

  public abstract void log (String tag, String message, Throwable... throwable);

  public static class LogcatLogger extends Logger {
    public final int level;
    public final com.didi.sdk.logging.Logger logger;

    public LogcatLogger() {
      logger = LoggerFactory.getLogger("jvmti", "coverage");
      // DEBUG is below INFO, so the logcat branch in log always runs.
      level = Log.DEBUG;
    }

    public static String formatMessage(String msg, Throwable... throwable) {
      // Only the first throwable is used; msg "x" with one exception gives "x error:" followed by
      // that exception's stack trace.
      if (throwable.length != 0) {
        StringBuilder stringBuilder = new StringBuilder(msg + " error:");
        stringBuilder.append((Log.getStackTraceString(throwable[0])));
        return stringBuilder.toString();
      }
      return msg;
    }

    @Override
    public final void log(String tag, String msg, Throwable... throwable) {
      String formatted = formatMessage(msg, throwable);
      // logcat gets the plain message, the file logger the one with the stack trace
      if (level <= Log.INFO) {
        if (throwable.length >= 1) {
          SystemUtils.log(Log.INFO, tag, msg, throwable[0]);
        } else {
          SystemUtils.log(Log.INFO, tag, msg, null);
        }
      }

      logger.info(formatted);
    }
  }

}
