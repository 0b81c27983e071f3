package com.didi.hawiinav.swig;

/**
 * Handle on the navi-guide part of a parsed route answer: its routes, toasts and recommendation.
 */
public class RGNaviGuideInfos_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGNaviGuideInfos_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGNaviGuideInfos_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGNaviGuideInfos_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGNaviGuidePbData_t getNgPbData() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuideInfos_t_ngPbData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGNaviGuidePbData_t(cPtr, false);
  }

  public int getNgPbCnt() {
    return swig_hawiinav_didiJNI.RGNaviGuideInfos_t_ngPbCnt_get(swigCPtr, this);
  }

  public int getNgPackageStrategy() {
    return swig_hawiinav_didiJNI.RGNaviGuideInfos_t_ngPackageStrategy_get(swigCPtr, this);
  }

  public int getToastSize() {
    return swig_hawiinav_didiJNI.RGNaviGuideInfos_t_toastSize_get(swigCPtr, this);
  }

  public RGToastInfo_t getToastInfos() {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuideInfos_t_toastInfos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGToastInfo_t(cPtr, false);
  }

  public String getRecommendInfo() {
    return swig_hawiinav_didiJNI.RGNaviGuideInfos_t_recommendInfo_get(swigCPtr, this);
  }

}
