package com.didi.hawiinav.swig;

/**
 * Handle on the navi-guide data of one parsed route.
 */
public class RGNaviGuidePbData_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGNaviGuidePbData_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGNaviGuidePbData_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGNaviGuidePbData_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getMapVersion() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_mapVersion_get(swigCPtr, this);
  }

  public int getEta() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_eta_get(swigCPtr, this);
  }

  public int getEda() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_eda_get(swigCPtr, this);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_routeId_get(swigCPtr, this);
  }

  public RGTrafficLine_t getTrafficLine() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_trafficLine_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficLine_t(cPtr, false);
  }

  public int getTrafficLineCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_trafficLineCnt_get(swigCPtr, this);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_jamImageInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

  public int getJamImageCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_jamImageCnt_get(swigCPtr, this);
  }

  public RGReasonForUnreasonableRoute_t getReasonInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_reasonInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGReasonForUnreasonableRoute_t(cPtr, false);
  }

  public int getReasonCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_reasonCnt_get(swigCPtr, this);
  }

  public RGGeoPoint_t getMapPoints() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_mapPoints_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getMapPointsCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_mapPointsCnt_get(swigCPtr, this);
  }

  public int getLightCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_lightCnt_get(swigCPtr, this);
  }

  public String getRouteTraitNameTag() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_routeTraitNameTag_get(swigCPtr, this);
  }

  public boolean getIsCharge() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_isCharge_get(swigCPtr, this);
  }

  public String getHitRestrictType() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_hitRestrictType_get(swigCPtr, this);
  }

  public RGGeoPoint_t getTollPos() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_tollPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public String getTollChargePrice() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_tollChargePrice_get(swigCPtr, this);
  }

  public RGPassingPoint_t getPassPoints() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_passPoints_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGPassingPoint_t(cPtr, false);
  }

  public int getPassPointsCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_passPointsCnt_get(swigCPtr, this);
  }

  public RGSegInfo_t getSegInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_segInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGSegInfo_t(cPtr, false);
  }

  public RGRoadName_t getRoadName() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_roadName_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRoadName_t(cPtr, false);
  }

  public int getRoadNameCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_roadNameCnt_get(swigCPtr, this);
  }

  public String getFutureTrafficTag() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_futureTrafficTag_get(swigCPtr, this);
  }

  public String getFutureTrafficTagETA() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_futureTrafficTagETA_get(swigCPtr, this);
  }

  public RGGeoPoint_t getFutureTrafficPos() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_futureTrafficPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getToastSize() {
    return swig_hawiinav_didiJNI.RGNaviGuidePbData_t_toastSize_get(swigCPtr, this);
  }

  public RGToastInfo_t getToastInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_t_toastInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGToastInfo_t(cPtr, false);
  }

}
