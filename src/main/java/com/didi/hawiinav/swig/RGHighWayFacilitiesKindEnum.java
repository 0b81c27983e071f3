package com.didi.hawiinav.swig;

/**
 * Kind of a highway facility the engine reports.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGHighWayFacilitiesKindEnum {
  private final int swigValue;

  private RGHighWayFacilitiesKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGHighWayFacilitiesKindEnum swigToEnum(int swigValue) {
    return new RGHighWayFacilitiesKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
