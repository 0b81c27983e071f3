package com.didi.hawiinav.swig;

/**
 * Kind of an unreasonable-route reason.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGUnreasonableRouteTypeEnum {
  private final int swigValue;

  private RGUnreasonableRouteTypeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGUnreasonableRouteTypeEnum swigToEnum(int swigValue) {
    return new RGUnreasonableRouteTypeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
