package com.didi.hawiinav.swig;

/**
 * Native route request option (the route scene type).
 */
public class RGRouteRequestOption_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteRequestOption_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteRequestOption_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteRequestOption_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRoute_scene_type(RGRouteRequestOptionEnum value) {
    swig_hawiinav_didiJNI.RGRouteRequestOption_t_route_scene_type_set(swigCPtr, this, value.swigValue());
  }

  public RGRouteRequestOption_t() {
    this(swig_hawiinav_didiJNI.new_RGRouteRequestOption_t(), true);
  }

}
