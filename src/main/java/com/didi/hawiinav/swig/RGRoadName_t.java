package com.didi.hawiinav.swig;

/**
 * Handle on a native road name of a route: where it begins and ends on the route and the name (UTF-16 code units,
 * 0-terminated).
 */
public class RGRoadName_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRoadName_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRoadName_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRoadName_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMapRoutePoint_t getBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGRoadName_t_beginPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGRoadName_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGRoadName_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setRoadName(int[] value) {
    swig_hawiinav_didiJNI.RGRoadName_t_roadName_set(swigCPtr, this, value);
  }

  public int[] getRoadName() {
    return swig_hawiinav_didiJNI.RGRoadName_t_roadName_get(swigCPtr, this);
  }

  public RGRoadName_t() {
    this(swig_hawiinav_didiJNI.new_RGRoadName_t(), true);
  }

}
