package com.didi.hawiinav.swig;

/**
 * How a star voice modifies the played voice.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGVoiceModifyModeEnum {
  private final int swigValue;

  private RGVoiceModifyModeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGVoiceModifyModeEnum swigToEnum(int swigValue) {
    return new RGVoiceModifyModeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
