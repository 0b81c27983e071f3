package com.didi.hawiinav.swig;

/**
 * Handle on a behaviour item the engine reports (RGCallback_BehaviorHappen).
 */
public class RGBIInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIKindEnum getInfoKind() {
    return RGBIKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGBIInfo_t_infoKind_get(swigCPtr, this));
  }

  public RGBIOutWay_t getInfoOutWay() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoOutWay_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIOutWay_t(cPtr, false);
  }

  public RGBIArrvie_t getInfoArrive() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoArrive_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIArrvie_t(cPtr, false);
  }

  public RGBIDownloadEnlargeMap_t getInfoDownloadEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoDownloadEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIDownloadEnlargeMap_t(cPtr, false);
  }

  public RGBIDownloadMJO_t getInfoDownloadMJO() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoDownloadMJO_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIDownloadMJO_t(cPtr, false);
  }

  public RGBIDownloadStreetViewOfBoardingPoint_t getInfoDownloadStreetViewOfBoardingPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoDownloadStreetViewOfBoardingPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIDownloadStreetViewOfBoardingPoint_t(cPtr, false);
  }

  public RGBIDownloadStreetViewOfDest_t getInfoDownloadStreetViewOfDest() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoDownloadStreetViewOfDest_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIDownloadStreetViewOfDest_t(cPtr, false);
  }

  public RGBIMission_t getInfoMission() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoMission_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIMission_t(cPtr, false);
  }

  public RGBIMultiEnlargeMap_t getMultiEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_multiEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIMultiEnlargeMap_t(cPtr, false);
  }

  public RGBIVecEnlargeMap_t getInfoVecEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGBIInfo_t_infoVecEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIVecEnlargeMap_t(cPtr, false);
  }

}
