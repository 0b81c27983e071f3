package com.didi.hawiinav.swig;

/**
 * Handle on the stretch of route over which a display or voice item is checked.
 */
public class RGCheckTiming_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGCheckTiming_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGCheckTiming_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGCheckTiming_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMapRoutePoint_t getBeginPosOfRoute() {
    long cPtr = swig_hawiinav_didiJNI.RGCheckTiming_t_beginPosOfRoute_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGMapRoutePoint_t getEndPosOfRoute() {
    long cPtr = swig_hawiinav_didiJNI.RGCheckTiming_t_endPosOfRoute_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
