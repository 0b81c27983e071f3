/*
 * Holds process-wide static settings, an Android id string and an info-log switch, read and
 * written through plain static accessors.
 */
package com.facebook.drn.api;

import com.facebook.react.common.build.ReactBuildConfig;

public class GlobalData {
  public static String androidId = "";
  public static boolean writeInfoLog = false;
  public static String getAndroidId() {
    return androidId;
  }

  public static void setAndroidId(String android_id) {
    androidId = android_id;
  }

  /**
   * Debug builds always log, whatever the switch says.
   */
  public static boolean isWriteLog() {
    return ReactBuildConfig.DEBUG || writeInfoLog;
  }

  public static void setWriteInfoLog(boolean isLog) {
    writeInfoLog = isLog;
  }
}
