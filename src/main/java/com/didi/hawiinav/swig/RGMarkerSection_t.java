package com.didi.hawiinav.swig;

/**
 * Handle on a native marker section of a route: where it begins and ends on the route.
 */
public class RGMarkerSection_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGMarkerSection_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGMarkerSection_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGMarkerSection_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMapRoutePoint_t getBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGMarkerSection_t_beginPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGMarkerSection_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGMarkerSection_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGMarkerSection_t() {
    this(swig_hawiinav_didiJNI.new_RGMarkerSection_t(), true);
  }

}
