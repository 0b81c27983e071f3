package com.didi.hawiinav.swig;

/**
 * Kind of a speed icon the engine shows.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGSpeedIconKindEnum {
  private final int swigValue;

  private RGSpeedIconKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGSpeedIconKindEnum swigToEnum(int swigValue) {
    return new RGSpeedIconKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
