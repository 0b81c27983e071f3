package com.didi.hawiinav.swig;

/**
 * Sub-kind of a highway facility the engine reports.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGHighWayFacilitiesSubKindEnum {
  private final int swigValue;

  private RGHighWayFacilitiesSubKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGHighWayFacilitiesSubKindEnum swigToEnum(int swigValue) {
    return new RGHighWayFacilitiesSubKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
