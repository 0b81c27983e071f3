package com.didi.hawiinav.swig;

/**
 * Why the engine discarded a route (RGCallback_OnDiscardRoute).
 * The names of the engine's values are not known here, so this holds the bare value: swigToEnum takes any
 * int and swigValue gives it back.
 */
public final class RGDiscardRouteReason {
  public final static RGDiscardRouteReason RG_DISCARDROUTE_FINISH_APPEND_PB = new RGDiscardRouteReason(swig_hawiinav_didiJNI.RG_DISCARDROUTE_FINISH_APPEND_PB_get());

  private final int swigValue;

  private RGDiscardRouteReason(int swigValue) {
    this.swigValue = swigValue;
  }

  public static RGDiscardRouteReason swigToEnum(int swigValue) {
    return new RGDiscardRouteReason(swigValue);
  }

  public final int swigValue() {
    return swigValue;
  }
}
