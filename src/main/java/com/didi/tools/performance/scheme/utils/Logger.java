/*
 * Logging front end used across this code. get lazily creates one process-wide LogcatLogger at
 * level 3 unless setLogger installed another, and setLogger(null) makes the next get build the
 * default again. LogcatLogger sends each message, with the first throwable's stack trace appended,
 * to a library logger named "performanceSpeed". For info, warning and error it also passes tag,
 * message and throwable to SystemUtils.log when its level allows.
 */
package com.didi.tools.performance.scheme.utils;

import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.LoggerFactory;

public abstract class Logger {
  public static Logger instance;

  public static synchronized Logger get() {
    if (instance == null) {
      instance = new LogcatLogger(3);
    }
    return instance;
  }

  public static synchronized void setLogger(Logger logger) {
    instance = logger;
  }

  /**
   * The level argument is ignored here; LogcatLogger keeps its own copy.
   */
  public Logger(int i) {}

  public abstract void verbose(String s, String s1, Throwable... throwables);

  public abstract void debug(String s, String s1, Throwable... throwables);

  public abstract void info(String s, String s1, Throwable... throwables);

  public abstract void warning(String s, String s1, Throwable... throwables);

  public abstract void error(String s, String s1, Throwable... throwables);

  public static class LogcatLogger extends Logger {
    /**
     * Levels follow android.util.Log numbering, from 2 for verbose up to 6 for error. A method
     * logs through SystemUtils.log only when level is at or below its own number, so at the
     * default 3 info, warning and error all do.
     */
    public final int level;
    public LogcatLogger(int i) {
      super(i);
      level = i;
    }

    /**
     * Only the first throwable is used; with none, the message comes back unchanged.
     */
    public static String appendStackTrace(String s, Throwable... throwables) {
      if (throwables.length !=0) {
        return s + " error:" + Log.getStackTraceString(throwables[0]);
      }
      return s;
    }

    public final com.didi.sdk.logging.Logger logger;

    {
      logger = LoggerFactory.getLogger("performanceSpeed", "per-speed");
    }

    @Override
    public void verbose(String s, String s1, final Throwable... throwables) {
      String str = appendStackTrace(s1, throwables);
      if (level <= 2) {
        if (throwables.length >= 1) {
        }
      }
      // Verbose output goes to the library logger's debug level, and the tag s is not included.
      logger.debug(str);
    }

    @Override
    public void debug(String s, String s1, Throwable... throwables) {
      String str = appendStackTrace(s1, throwables);
      if (level <= 3) {
        if (throwables.length >= 1) {
        }
      }
      logger.debug(str);
    }

    @Override
    public void info(String s, String s1, Throwable... throwables) {
      String str = appendStackTrace(s1, throwables);
      if (level <= 4) {
        if (throwables.length >= 1) {
          SystemUtils.log(4, s, s1, throwables[0]);
        } else {
          SystemUtils.log(4, s, s1, null);
        }
      }
      logger.info(str);
    }

    @Override
    public void warning(String s, String s1, Throwable... throwables) {
      String str = appendStackTrace(s1, throwables);
      if (level <= 5) {
        if (throwables.length >= 1) {
          SystemUtils.log(5, s, s1, throwables[0]);
        } else {
          SystemUtils.log(5, s, s1, null);
        }
      }
      logger.warn(str);
    }

    @Override
    public void error(String s, String s1, Throwable... throwables) {
      String str = appendStackTrace(s1, throwables);
      if (level <= 6) {
        if (throwables.length >= 1) {
          SystemUtils.log(6, s, s1, throwables[0]);
        } else {
          SystemUtils.log(6, s, s1, null);
        }
      }
      logger.error(str);
    }
  }
}
