package com.didi.hawiinav.swig;

/**
 * App action reported to the engine.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGAppActionType {
  private final int swigValue;

  private RGAppActionType(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGAppActionType swigToEnum(int swigValue) {
    return new RGAppActionType(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
