/*
 * Opaque holder for the native bubble-event pointer passed to RideNavi.handleBubbleEvent; it owns
 * nothing, and the no-arg form holds zero.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent {
  private transient long swigCPtr;

  public SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_dmap__hawaii__RouteBubbleEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
