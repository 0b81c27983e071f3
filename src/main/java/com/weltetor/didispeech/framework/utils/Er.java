// The speech SDK's error codes: the code an engine event carries, as a number and as text.
package com.weltetor.didispeech.framework.utils;

import java.util.HashMap;
import java.util.Map;

public final class Er {
  private static final Map<Integer, String> CONTENT = new HashMap<>();

  static {
    CONTENT.put(1001, "recording permission is forbidden");
    CONTENT.put(4000, "vad init is error");
    CONTENT.put(4001, "vad write is error");
    CONTENT.put(4002, "no speech");
    CONTENT.put(4003, "vad get data is error");
    CONTENT.put(4004, "vad send data is error");
    CONTENT.put(5001, "wakeUp Model init is error");
  }

  private Er() {}

  /** The numeric code, or -1 when the code is not a number. */
  public static int getErrorType(String errorCode) {
    try {
      return Integer.parseInt(errorCode.trim());
    } catch (RuntimeException e) {
      return -1;
    }
  }

  public static String getErrorContent(String errorCode) {
    String text = CONTENT.get(getErrorType(errorCode));
    return text != null ? text : "error " + errorCode;
  }
}
