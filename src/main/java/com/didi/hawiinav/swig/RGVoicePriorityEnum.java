package com.didi.hawiinav.swig;

/**
 * Priority of a voice the engine hands over.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGVoicePriorityEnum {
  private final int swigValue;

  private RGVoicePriorityEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGVoicePriorityEnum swigToEnum(int swigValue) {
    return new RGVoicePriorityEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
