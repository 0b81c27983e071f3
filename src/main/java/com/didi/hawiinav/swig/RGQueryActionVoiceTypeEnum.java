package com.didi.hawiinav.swig;

/**
 * Kind of next-action voice text asked of the engine (1 or 2).
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGQueryActionVoiceTypeEnum {
  private final int swigValue;

  private RGQueryActionVoiceTypeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGQueryActionVoiceTypeEnum swigToEnum(int swigValue) {
    return new RGQueryActionVoiceTypeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
