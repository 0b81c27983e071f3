package com.didi.hawiinav.swig;

/**
 * Prefix kind of a voice the engine hands over.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGVIPrefixKindEnum {
  private final int swigValue;

  private RGVIPrefixKindEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGVIPrefixKindEnum swigToEnum(int swigValue) {
    return new RGVIPrefixKindEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
