package com.didi.hawiinav.swig;

/**
 * Handle on the play options of a voice the engine hands over (RGCallback_VoiceHappen).
 */
public class RGVoicePlayOption_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGVoicePlayOption_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGVoicePlayOption_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGVoicePlayOption_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGStarVoiceInfo_t getStarVoiceInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGVoicePlayOption_t_starVoiceInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGStarVoiceInfo_t(cPtr, false);
  }

  public int getVoiceTargetSubKind() {
    return swig_hawiinav_didiJNI.RGVoicePlayOption_t_voiceTargetSubKind_get(swigCPtr, this);
  }

  public RGVoiceDistanceKindEnum getDistanceKind() {
    return RGVoiceDistanceKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGVoicePlayOption_t_distanceKind_get(swigCPtr, this));
  }

  public long getEventIdRaw() {
    return swig_hawiinav_didiJNI.RGVoicePlayOption_t_eventIdRaw_get(swigCPtr, this);
  }

  public boolean getIsIncreasePriority() {
    return swig_hawiinav_didiJNI.RGVoicePlayOption_t_isIncreasePriority_get(swigCPtr, this);
  }

  public int getVoiceId() {
    return swig_hawiinav_didiJNI.RGVoicePlayOption_t_voiceId_get(swigCPtr, this);
  }

  public RGVoicePlayTypeEnum getPlayTypeEnum() {
    return RGVoicePlayTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGVoicePlayOption_t_playTypeEnum_get(swigCPtr, this));
  }

  public RGYawVoiceInteractionKindEnum getYawType() {
    return RGYawVoiceInteractionKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGVoicePlayOption_t_yawType_get(swigCPtr, this));
  }

}
