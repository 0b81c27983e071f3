package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficLightShowStsList_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficLightShowStsList_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficLightShowStsList_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficLightShowStsList_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficLightShowStsList_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficLightShowStsList_t(), true);
  }

  public int getLightCnt() {
    return swig_hawiinav_didiJNI.RGDITrafficLightShowStsList_t_lightCnt_get(swigCPtr, this);
  }

  public RGDITrafficLightShowSts_t getLightList() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficLightShowStsList_t_lightList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficLightShowSts_t(cPtr, false);
  }

}
