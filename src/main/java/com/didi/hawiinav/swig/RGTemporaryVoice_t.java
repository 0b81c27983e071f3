package com.didi.hawiinav.swig;

/**
 * Handle on a native temporary voice prompt: its text, how long it stays valid and its kind.
 */
public class RGTemporaryVoice_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTemporaryVoice_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTemporaryVoice_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTemporaryVoice_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTtsContent(String value) {
    swig_hawiinav_didiJNI.RGTemporaryVoice_t_ttsContent_set(swigCPtr, this, value);
  }

  public String getTtsContent() {
    return swig_hawiinav_didiJNI.RGTemporaryVoice_t_ttsContent_get(swigCPtr, this);
  }

  public void setDuration(int value) {
    swig_hawiinav_didiJNI.RGTemporaryVoice_t_duration_set(swigCPtr, this, value);
  }

  public int getDuration() {
    return swig_hawiinav_didiJNI.RGTemporaryVoice_t_duration_get(swigCPtr, this);
  }

  public void setType(RGTemporaryVoiceTypeEnum value) {
    swig_hawiinav_didiJNI.RGTemporaryVoice_t_type_set(swigCPtr, this, value.swigValue());
  }

  public RGTemporaryVoiceTypeEnum getType() {
    return RGTemporaryVoiceTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGTemporaryVoice_t_type_get(swigCPtr, this));
  }

  public RGTemporaryVoice_t() {
    this(swig_hawiinav_didiJNI.new_RGTemporaryVoice_t(), true);
  }

}
