package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGBIOutWay_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIOutWay_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIOutWay_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIOutWay_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIOutWay_t() {
    this(swig_hawiinav_didiJNI.new_RGBIOutWay_t(), true);
  }

  public RGGPSPoint_t getLastBindPos() {
    long cPtr = swig_hawiinav_didiJNI.RGBIOutWay_t_lastBindPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGPSPoint_t(cPtr, false);
  }

  public RGGeoPoint_t getDestGeoPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGBIOutWay_t_destGeoPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getToastBehavior() {
    return swig_hawiinav_didiJNI.RGBIOutWay_t_toastBehavior_get(swigCPtr, this);
  }

  public int getMainSideYaw() {
    return swig_hawiinav_didiJNI.RGBIOutWay_t_mainSideYaw_get(swigCPtr, this);
  }

  public int getForce_yaw() {
    return swig_hawiinav_didiJNI.RGBIOutWay_t_force_yaw_get(swigCPtr, this);
  }

  public boolean getDelFirstPassPoint() {
    return swig_hawiinav_didiJNI.RGBIOutWay_t_delFirstPassPoint_get(swigCPtr, this);
  }

  public int getDestNo() {
    return swig_hawiinav_didiJNI.RGBIOutWay_t_destNo_get(swigCPtr, this);
  }

}
