/*
 * Returns the current time in milliseconds: the system clock until init stores a context, then
 * WsgSecInfo.phoneTimeLong for that context.
 */
package com.didi.hawaii.ar.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class SysTimeUtils {

  public static boolean initialized = false;
  public static Context appContext = null;

  public static void init(Context context)
  {
    // Only the first call stores its context; later calls, even with a different context, change
    // nothing.
    if(!initialized){
      initialized = true;
      appContext = context;
    }
  }

  public static long currentTimeMillis()
  {
    if (appContext == null)
    {
      return System.currentTimeMillis();
    }
    return WsgSecInfo.phoneTimeLong(appContext);
  }

}
