package com.didi.hawiinav.swig;

/**
 * Native vector of RGRouteNaviCode (the intersection codes of a route answer).
 */
public class RGRouteNaviCodeList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteNaviCodeList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteNaviCodeList obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteNaviCodeList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int size() {
    return swig_hawiinav_didiJNI.RGRouteNaviCodeList_size(swigCPtr, this);
  }

  public RGRouteNaviCode get(int i) {
    return new RGRouteNaviCode(swig_hawiinav_didiJNI.RGRouteNaviCodeList_get(swigCPtr, this, i), false);
  }

}
