package com.didi.hawiinav.swig;

/**
 * Handle on a native marker of a route: its message (UTF-16 code units, 0-terminated) and where it is on the route.
 */
public class RGDIMarker_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIMarker_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIMarker_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMarker_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMsg(int[] value) {
    swig_hawiinav_didiJNI.RGDIMarker_t_msg_set(swigCPtr, this, value);
  }

  public int[] getMsg() {
    return swig_hawiinav_didiJNI.RGDIMarker_t_msg_get(swigCPtr, this);
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDIMarker_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGDIMarker_t() {
    this(swig_hawiinav_didiJNI.new_RGDIMarker_t(), true);
  }

}
