package com.didi.hawiinav.swig;

/**
 * Strategy of an AI safety notice pushed to the engine (extra_info.strategy).
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGAISafeStrategyEnum {
  private final int swigValue;

  private RGAISafeStrategyEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGAISafeStrategyEnum swigToEnum(int swigValue) {
    return new RGAISafeStrategyEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
