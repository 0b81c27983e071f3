package com.didi.hawiinav.swig;

/**
 * Handle on the order part of a parsed route answer.
 */
public class RGOrderPbData_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGOrderPbData_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGOrderPbData_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGOrderPbData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getRet_code() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_ret_code_get(swigCPtr, this);
  }

  public boolean getMandatory() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_mandatory_get(swigCPtr, this);
  }

  public RGSfcRestrictHintRes getRestrictHintRes() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_restrictHintRes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGSfcRestrictHintRes(cPtr, false);
  }

  public int getTrafficEventSize() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_trafficEventSize_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_char getTrafficEvent() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_trafficEvent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public int getExtendDataSize() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_extendDataSize_get(swigCPtr, this);
  }

  public SWIGTYPE_p_unsigned_char getExtendData() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_extendData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public double getConfidence() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_confidence_get(swigCPtr, this);
  }

  public int getMainSideYawType() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_mainSideYawType_get(swigCPtr, this);
  }

  public String getAvoidEventId() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_avoidEventId_get(swigCPtr, this);
  }

  public RGWaitPickupPageGuidePicInfo getPickupPageGuidePic() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_pickupPageGuidePic_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGWaitPickupPageGuidePicInfo(cPtr, false);
  }

  public boolean getHasWaitPickupGuide() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_hasWaitPickupGuide_get(swigCPtr, this);
  }

  public RGRouteNaviCodeList getRouteNaviCodes() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_routeNaviCodes_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRouteNaviCodeList(cPtr, false);
  }

  public SWIGTYPE_p_unsigned_long_long getRouteIds() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_routeIds_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  public int getRouteIdSize() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_routeIdSize_get(swigCPtr, this);
  }

  public RGRouteFutureEta_t getRouteFutureEtaList() {
    long cPtr = swig_hawiinav_didiJNI.RGOrderPbData_t_routeFutureEtaList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRouteFutureEta_t(cPtr, false);
  }

  public int getRouteFutureEtaListSize() {
    return swig_hawiinav_didiJNI.RGOrderPbData_t_routeFutureEtaListSize_get(swigCPtr, this);
  }

}
