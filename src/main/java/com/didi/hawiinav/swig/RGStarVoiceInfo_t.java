package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGStarVoiceInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGStarVoiceInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGStarVoiceInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGStarVoiceInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGStarVoiceInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGStarVoiceInfo_t(), true);
  }

  public SWIGTYPE_p_unsigned_char getPVoiceData() {
    long cPtr = swig_hawiinav_didiJNI.RGStarVoiceInfo_t_pVoiceData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public long getVoiceDataLen() {
    return swig_hawiinav_didiJNI.RGStarVoiceInfo_t_voiceDataLen_get(swigCPtr, this);
  }

  public long getVoiceDataOff() {
    return swig_hawiinav_didiJNI.RGStarVoiceInfo_t_voiceDataOff_get(swigCPtr, this);
  }

  public RGVoiceModifyModeEnum getVoiceModifyMode() {
    return RGVoiceModifyModeEnum.swigToEnum(swig_hawiinav_didiJNI.RGStarVoiceInfo_t_voiceModifyMode_get(swigCPtr, this));
  }

}
