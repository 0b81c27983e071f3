package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGLostVoice_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGLostVoice_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGLostVoice_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGLostVoice_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGLostVoice_t() {
    this(swig_hawiinav_didiJNI.new_RGLostVoice_t(), true);
  }

  public RGVoiceDistanceKindEnum getDistanceKind() {
    return RGVoiceDistanceKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGLostVoice_t_distanceKind_get(swigCPtr, this));
  }

  public long getIndex() {
    return swig_hawiinav_didiJNI.RGLostVoice_t_index_get(swigCPtr, this);
  }

  public RGLostVoiceMissReasonEnum getMissReason() {
    return RGLostVoiceMissReasonEnum.swigToEnum(swig_hawiinav_didiJNI.RGLostVoice_t_missReason_get(swigCPtr, this));
  }

  public int getPriority() {
    return swig_hawiinav_didiJNI.RGLostVoice_t_priority_get(swigCPtr, this);
  }

  public int getSubKind() {
    return swig_hawiinav_didiJNI.RGLostVoice_t_subKind_get(swigCPtr, this);
  }

  public RGVoiceTargetKindEnum getTargeKind() {
    return RGVoiceTargetKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGLostVoice_t_targeKind_get(swigCPtr, this));
  }

  public SWIGTYPE_p_unsigned_short getTtsContent() {
    long cPtr = swig_hawiinav_didiJNI.RGLostVoice_t_ttsContent_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  public RGCheckTiming_t getCheckTiming() {
    long cPtr = swig_hawiinav_didiJNI.RGLostVoice_t_checkTiming_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGCheckTiming_t(cPtr, false);
  }

}
