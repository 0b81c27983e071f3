// Device and process facts the trace SDK asks for: today's satellite-record count, vendor checks, ids.
package com.telvevan.common.tracesdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import java.util.Calendar;
import java.util.List;

public final class TraceUtils {
  private TraceUtils() {}

  /** How many GPS records with satellite details were stored today (GpsMonitor counts them). */
  public static long getSatelliteCount(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("trace_sdk_pref", Context.MODE_PRIVATE);
    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    if (prefs.getInt("trace_satellite_date_day_of_year", 0) != today) {
      return 0L;
    }
    return prefs.getLong("trace_satellite_count", 0L);
  }

  public static boolean isHuaweiDevice(Context context) {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /** GPS status listening is left out on the devices where it is known to misbehave (Huawei). */
  public static boolean shouldSkipGpsStatus(Context context) {
    return isHuaweiDevice(context);
  }

  /** The app's Linux user id, as text. */
  public static String getUid(Context context) {
    return String.valueOf(Process.myUid());
  }

  public static String getProcessName(Context context) {
    int pid = Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
      if (list != null) {
        for (ActivityManager.RunningAppProcessInfo info : list) {
          if (info.pid == pid) {
            return info.processName;
          }
        }
      }
    }
    return context.getPackageName();
  }
}
