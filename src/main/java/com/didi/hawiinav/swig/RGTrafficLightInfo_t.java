package com.didi.hawiinav.swig;

/**
 * Handle on a native traffic-light info: the links into and out of the light.
 */
public class RGTrafficLightInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLightInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLightInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLightInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getInlink() {
    return swig_hawiinav_didiJNI.RGTrafficLightInfo_t_inlink_get(swigCPtr, this);
  }

  public java.math.BigInteger getOutlink() {
    return swig_hawiinav_didiJNI.RGTrafficLightInfo_t_outlink_get(swigCPtr, this);
  }

  public RGTrafficLightInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficLightInfo_t(), true);
  }

  public RGTrafficLightsPhase_t getPhaseInfoArray() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLightInfo_t_phaseInfoArray_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficLightsPhase_t(cPtr, false);
  }

  public int getPhaseInfoCnt() {
    return swig_hawiinav_didiJNI.RGTrafficLightInfo_t_phaseInfoCnt_get(swigCPtr, this);
  }

  public int getSpecialType() {
    return swig_hawiinav_didiJNI.RGTrafficLightInfo_t_specialType_get(swigCPtr, this);
  }

  public RGTrafficLightTypeEnum getType() {
    return RGTrafficLightTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGTrafficLightInfo_t_type_get(swigCPtr, this));
  }

  public int[] getVersion() {
    return swig_hawiinav_didiJNI.RGTrafficLightInfo_t_version_get(swigCPtr, this);
  }

}
