package com.didi.hawiinav.swig;

/**
 * Traffic status of a traffic line on a route.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGTrafficLineStatusEnum {
  private final int swigValue;

  private RGTrafficLineStatusEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGTrafficLineStatusEnum swigToEnum(int swigValue) {
    return new RGTrafficLineStatusEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
