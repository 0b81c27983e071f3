package com.didi.hawiinav.swig;

/**
 * Handle on a native per-route ETA update: the route id and its remaining times per segment, with their count.
 */
public class RGTrafficEtasInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficEtasInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficEtasInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficEtasInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRouteId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGTrafficEtasInfo_t_routeId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGTrafficEtasInfo_t_routeId_get(swigCPtr, this);
  }

  public void setRemainTimeCnt(int value) {
    swig_hawiinav_didiJNI.RGTrafficEtasInfo_t_remainTimeCnt_set(swigCPtr, this, value);
  }

  public void setRemainTimes(int[] value) {
    swig_hawiinav_didiJNI.RGTrafficEtasInfo_t_remainTimes_set(swigCPtr, this, value);
  }

  public RGTrafficEtasInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficEtasInfo_t(), true);
  }

}
