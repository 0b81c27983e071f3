/*
 * Holds the log tag for startup-time messages and the endpoint that reports are posted to.
 */
package com.didi.tools.performance.scheme;

public class Constant {

  public static final String TAG = "start_time";

  public static final String PATH = "http://perf.internal.example/ct/launch_time/update_result";
}
