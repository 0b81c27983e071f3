package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance item: its destination part and the distance and time from the vehicle to its target,
 * its kind, and its intersection and lane parts.
 */
public class RGDIInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIDest_t getInfoDIDest() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIDest_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIDest_t(cPtr, false);
  }

  public void setDistanceOfVehicleToTarget(int value) {
    swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToTarget_set(swigCPtr, this, value);
  }

  public int getDistanceOfVehicleToTarget() {
    return swig_hawiinav_didiJNI.RGDIInfo_t_distanceOfVehicleToTarget_get(swigCPtr, this);
  }

  public int getTimeOfVehicleToTarget() {
    return swig_hawiinav_didiJNI.RGDIInfo_t_timeOfVehicleToTarget_get(swigCPtr, this);
  }

  public RGDIKindEnum getInfoKind() {
    return RGDIKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIInfo_t_infoKind_get(swigCPtr, this));
  }

  public RGDIIntersection_t getInfoDIIntersection() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIntersection_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIIntersection_t(cPtr, false);
  }

  public RGDILane_t getInfoDILane() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDILane_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDILane_t(cPtr, false);
  }

  public RGDIHint_t getInfoDIHint() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIHint_t(cPtr, false);
  }

  public RGCheckTiming_t getCheckTiming() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_checkTiming_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGCheckTiming_t(cPtr, false);
  }

  public RGDIInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGDIInfo_t(), true);
  }

}
