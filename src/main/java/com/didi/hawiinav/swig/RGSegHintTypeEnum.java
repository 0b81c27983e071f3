package com.didi.hawiinav.swig;

/**
 * Kind of a segment hint display item.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGSegHintTypeEnum {
  private final int swigValue;

  private RGSegHintTypeEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGSegHintTypeEnum swigToEnum(int swigValue) {
    return new RGSegHintTypeEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
