package com.didi.hawiinav.swig;

/**
 * Why the engine dropped a voice.
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGLostVoiceMissReasonEnum {
  private final int swigValue;

  private RGLostVoiceMissReasonEnum(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGLostVoiceMissReasonEnum swigToEnum(int swigValue) {
    return new RGLostVoiceMissReasonEnum(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
