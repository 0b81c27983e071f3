package com.didi.hawiinav.swig;

/**
 * Distance kind of a voice the engine plays.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGVoiceDistanceKindEnum {
  private final int swigValue;

  private RGVoiceDistanceKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGVoiceDistanceKindEnum swigToEnum(int swigValue) {
    return new RGVoiceDistanceKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
