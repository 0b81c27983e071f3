package com.didi.hawiinav.swig;

/**
 * Target kind of a voice the engine hands over.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGVoiceTargetKindEnum {
  private final int swigValue;

  private RGVoiceTargetKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGVoiceTargetKindEnum swigToEnum(int swigValue) {
    return new RGVoiceTargetKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
