/*
 * Wraps a native struct holding traffic-light display state: a shrink flag, a status, a target
 * route point and light info. Each accessor reads or writes one field through swigCPtr. The
 * no-argument constructor allocates a struct this wrapper owns, and delete or finalize frees it
 * only in that case.
 */
package com.didi.hawiinav.swig;

public class RGDITrafficLightShowSts_t {
  /**
   * Address of the native struct. Zero means no struct or already released.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficLightShowSts_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficLightShowSts_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing and zeroes the pointer, so a later delete or finalize does
   * nothing. Being synchronized, two threads cannot free the struct twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGDITrafficLightShowSts_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIsLightShrink(int value) {
    swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_isLightShrink_set(swigCPtr, this, value);
  }

  public int getIsLightShrink() {
    return swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_isLightShrink_get(swigCPtr, this);
  }

  /**
   * A null value throws NullPointerException in Java before any native call, because its swigValue
   * is read first.
   */
  public void setLightSts(RGDITrafficLightStatusEnum value) {
    swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_lightSts_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Throws IllegalArgumentException if the stored integer matches no RGDITrafficLightStatusEnum
   * constant.
   */
  public RGDITrafficLightStatusEnum getLightSts() {
    return RGDITrafficLightStatusEnum.swigToEnum(swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_lightSts_get(swigCPtr, this));
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  /**
   * The wrapper returned here does not own its pointer, so deleting it leaves the native memory in
   * place. A zero pointer yields null.
   */
  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setTrafficLightInfo(RGTrafficLightInfo_t value) {
    swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_trafficLightInfo_set(swigCPtr, this, RGTrafficLightInfo_t.getCPtr(value), value);
  }

  public RGTrafficLightInfo_t getTrafficLightInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficLightShowSts_t_trafficLightInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficLightInfo_t(cPtr, false);
  }

  public RGDITrafficLightShowSts_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficLightShowSts_t(), true);
  }

}
