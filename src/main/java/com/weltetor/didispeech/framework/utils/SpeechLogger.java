// The speech SDK's log: one tag, debug/info/error lines to android.util.Log.
package com.weltetor.didispeech.framework.utils;

import android.util.Log;

public final class SpeechLogger {
  private static final String TAG = "DidiSpeech";

  private SpeechLogger() {}

  public static void logD(String msg) {
    Log.d(TAG, String.valueOf(msg));
  }

  public static void logI(String msg) {
    Log.i(TAG, String.valueOf(msg));
  }

  public static void logE(String msg) {
    Log.e(TAG, String.valueOf(msg));
  }
}
