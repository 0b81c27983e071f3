package com.didi.hawiinav.swig;

/**
 * Handle on a native code section of a route: where it begins and ends on the route, its code and its name.
 */
public class RGCodeSection_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGCodeSection_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGCodeSection_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGCodeSection_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMapRoutePoint_t getBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGCodeSection_t_beginPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setEndPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGCodeSection_t_endPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGCodeSection_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setCode(int value) {
    swig_hawiinav_didiJNI.RGCodeSection_t_code_set(swigCPtr, this, value);
  }

  public int getCode() {
    return swig_hawiinav_didiJNI.RGCodeSection_t_code_get(swigCPtr, this);
  }

  public String getCodeName() {
    return swig_hawiinav_didiJNI.RGCodeSection_t_codeName_get(swigCPtr, this);
  }

  public RGCodeSection_t() {
    this(swig_hawiinav_didiJNI.new_RGCodeSection_t(), true);
  }

}
