package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIHighWayFacilityInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIHighWayFacilityInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIHighWayFacilityInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIHighWayFacilityInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIHighWayFacilityInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGDIHighWayFacilityInfo_t(), true);
  }

  public int getFacilityCnt() {
    return swig_hawiinav_didiJNI.RGDIHighWayFacilityInfo_t_facilityCnt_get(swigCPtr, this);
  }

  public RGDIHighWayFacilities_t getInfoDIHighWayFacilities() {
    long cPtr = swig_hawiinav_didiJNI.RGDIHighWayFacilityInfo_t_infoDIHighWayFacilities_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIHighWayFacilities_t(cPtr, false);
  }

}
