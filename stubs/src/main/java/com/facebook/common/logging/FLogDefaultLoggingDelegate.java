// Stand-in for Fresco fbcore's com.facebook.common.logging.FLogDefaultLoggingDelegate (not served): the
// default FLog sink, writing to android.util.Log above a minimum level.
package com.facebook.common.logging;

import android.util.Log;

public class FLogDefaultLoggingDelegate {
  private static final FLogDefaultLoggingDelegate sInstance = new FLogDefaultLoggingDelegate();

  private String mApplicationTag = "unknown";
  private int mMinimumLoggingLevel = Log.WARN;

  public static FLogDefaultLoggingDelegate getInstance() {
    return sInstance;
  }

  public void setApplicationTag(String tag) {
    mApplicationTag = tag;
  }

  public void setMinimumLoggingLevel(int level) {
    mMinimumLoggingLevel = level;
  }

  public int getMinimumLoggingLevel() {
    return mMinimumLoggingLevel;
  }

  public boolean isLoggable(int level) {
    return mMinimumLoggingLevel <= level;
  }

  public void log(int priority, String tag, String msg) {
    if (isLoggable(priority)) {
      Log.println(priority, mApplicationTag + ":" + tag, msg);
    }
  }
}
