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

  public RGDIHideTypeEnum getHideTypeEnum() {
    return RGDIHideTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIInfo_t_hideTypeEnum_get(swigCPtr, this));
  }

  public RGDICamera_t getInfoDICamera() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDICamera_t(cPtr, false);
  }

  public RGDICamera_V2_t getInfoDICamera_V2() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDICamera_V2_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDICamera_V2_t(cPtr, false);
  }

  public RGDIEnlargeMap_t getInfoDIEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIEnlargeMap_t(cPtr, false);
  }

  public RGDIHighWayFacilityInfo_t getInfoDIHighWayFacilityInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIHighWayFacilityInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIHighWayFacilityInfo_t(cPtr, false);
  }

  public RGDIIllegalPark_t getInfoDIIllegalPark() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIIllegalPark_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIIllegalPark_t(cPtr, false);
  }

  public RGDIMjo_t getInfoDIMjo() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIMjo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIMjo_t(cPtr, false);
  }

  public RGDIReasonForUnreasonableRoute_t getInfoDIReasonForUnreasonableRoute() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIReasonForUnreasonableRoute_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIReasonForUnreasonableRoute_t(cPtr, false);
  }

  public RGDISpaceTimeSafety_t getInfoDISpaceTimeSafety() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDISpaceTimeSafety_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDISpaceTimeSafety_t(cPtr, false);
  }

  public RGDITrafficAccidentDialog_t getInfoDITrafficAccidentDialog() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficAccidentDialog_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficAccidentDialog_t(cPtr, false);
  }

  public RGDITrafficCause_t getInfoDITrafficCause() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficCause_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficCause_t(cPtr, false);
  }

  public RGTrafficIconPoint_t getInfoDITrafficIconPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficIconPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

  public RGDITrafficSection_t getInfoDITrafficSection() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDITrafficSection_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficSection_t(cPtr, false);
  }

  public RGDIVdrToast_t getInfoDIVdrToast() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVdrToast_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIVdrToast_t(cPtr, false);
  }

  public RGDIVecEnlargeMap_t getInfoDIVecEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoDIVecEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIVecEnlargeMap_t(cPtr, false);
  }

  public RGDIMultiEnlargemap_t getInfoMultiEnlargemap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoMultiEnlargemap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIMultiEnlargemap_t(cPtr, false);
  }

  public RGDIQRPay_t getInfoQRPay() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoQRPay_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIQRPay_t(cPtr, false);
  }

  public RGDISpeedIcon_t getInfoSpeedIcon() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoSpeedIcon_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDISpeedIcon_t(cPtr, false);
  }

  public RGDIStreetViewOfBoardingPoint_t getInfoStreetViewOfBoardingPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoStreetViewOfBoardingPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIStreetViewOfBoardingPoint_t(cPtr, false);
  }

  public RGDIStreetViewOfDest_t getInfoStreetViewOfDest() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoStreetViewOfDest_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIStreetViewOfDest_t(cPtr, false);
  }

  public RGDITrafficJamDialog_t getInfoTrafficJamDialog() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoTrafficJamDialog_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamDialog_t(cPtr, false);
  }

  public RGDITrafficLightShowStsList_t getInfoTrafficLightShowStsList() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_infoTrafficLightShowStsList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficLightShowStsList_t(cPtr, false);
  }

  public RGDITrafficSectionSegments_t getTrafficSectionSegments() {
    long cPtr = swig_hawiinav_didiJNI.RGDIInfo_t_trafficSectionSegments_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficSectionSegments_t(cPtr, false);
  }

}
