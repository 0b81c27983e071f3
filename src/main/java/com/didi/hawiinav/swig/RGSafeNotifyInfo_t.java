package com.didi.hawiinav.swig;

/**
 * A safety notice handed to the engine (navPushData): text, voice flag and the AI strategy data.
 */
public class RGSafeNotifyInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGSafeNotifyInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGSafeNotifyInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGSafeNotifyInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTtsContent(String value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_ttsContent_set(swigCPtr, this, value);
  }

  public void setVoiceFlag(RGSafeVoiceFlag value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_voiceFlag_set(swigCPtr, this, value.swigValue());
  }

  public void setStrategy(RGAISafeStrategyEnum value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_strategy_set(swigCPtr, this, value.swigValue());
  }

  public void setTimestamp(int value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_timestamp_set(swigCPtr, this, value);
  }

  public void setLimitSpeed(int value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_limitSpeed_set(swigCPtr, this, value);
  }

  public void setAiUsedSpeed(float value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_aiUsedSpeed_set(swigCPtr, this, value);
  }

  public void setInterveneType(RGSafeNotifyTypeEnum value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_interveneType_set(swigCPtr, this, value.swigValue());
  }

  public void setGeoPoint(RGGeoPoint_LonLat_t value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_geoPoint_set(swigCPtr, this, RGGeoPoint_LonLat_t.getCPtr(value), value);
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_linkId_set(swigCPtr, this, value);
  }

  public void setMapVersion(String value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_mapVersion_set(swigCPtr, this, value);
  }

  public void setDistance(int value) {
    swig_hawiinav_didiJNI.RGSafeNotifyInfo_t_distance_set(swigCPtr, this, value);
  }

  public RGSafeNotifyInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGSafeNotifyInfo_t(), true);
  }

}
