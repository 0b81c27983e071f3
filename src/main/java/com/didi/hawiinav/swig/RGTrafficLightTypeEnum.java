package com.didi.hawiinav.swig;

/**
 * Kind of a traffic light the engine reports.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGTrafficLightTypeEnum {
  private final int swigValue;

  private RGTrafficLightTypeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGTrafficLightTypeEnum swigToEnum(int swigValue) {
    return new RGTrafficLightTypeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
