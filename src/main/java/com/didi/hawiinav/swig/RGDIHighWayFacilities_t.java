package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIHighWayFacilities_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIHighWayFacilities_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIHighWayFacilities_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIHighWayFacilities_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIHighWayFacilities_t() {
    this(swig_hawiinav_didiJNI.new_RGDIHighWayFacilities_t(), true);
  }

  public float getDistVehicleToTarget() {
    return swig_hawiinav_didiJNI.RGDIHighWayFacilities_t_distVehicleToTarget_get(swigCPtr, this);
  }

  public RGHighWayFacilitiesKindEnum getFacKind() {
    return RGHighWayFacilitiesKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIHighWayFacilities_t_facKind_get(swigCPtr, this));
  }

  public int[] getName() {
    return swig_hawiinav_didiJNI.RGDIHighWayFacilities_t_name_get(swigCPtr, this);
  }

  public SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum getSubKinds() {
    long cPtr = swig_hawiinav_didiJNI.RGDIHighWayFacilities_t_subKinds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_RGHighWayFacilitiesSubKindEnum(cPtr, false);
  }

  public int getSubKindsCnt() {
    return swig_hawiinav_didiJNI.RGDIHighWayFacilities_t_subKindsCnt_get(swigCPtr, this);
  }

}
