package com.didi.hawiinav.swig;

/**
 * Native parameters common to the whole navigation (the trip id).
 */
public class RGNaviCommonParams_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGNaviCommonParams_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGNaviCommonParams_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGNaviCommonParams_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTrip_id(String value) {
    swig_hawiinav_didiJNI.RGNaviCommonParams_t_trip_id_set(swigCPtr, this, value);
  }

  public RGNaviCommonParams_t() {
    this(swig_hawiinav_didiJNI.new_RGNaviCommonParams_t(), true);
  }

}
