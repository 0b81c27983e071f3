package com.didi.hawiinav.swig;

/**
 * Kind of traffic regulation an unreasonable-route reason breaks.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGTrafficRegulationsTypeEnum {
  private final int swigValue;

  private RGTrafficRegulationsTypeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGTrafficRegulationsTypeEnum swigToEnum(int swigValue) {
    return new RGTrafficRegulationsTypeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
