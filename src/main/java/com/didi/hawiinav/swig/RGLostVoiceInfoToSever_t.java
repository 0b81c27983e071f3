package com.didi.hawiinav.swig;

/**
 * Handle on the lost-voice report the engine hands over (RGCallback_LostVoicesInfo).
 */
public class RGLostVoiceInfoToSever_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGLostVoiceInfoToSever_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGLostVoiceInfoToSever_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGLostVoiceInfoToSever_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.math.BigInteger getRoute_id() {
    return swig_hawiinav_didiJNI.RGLostVoiceInfoToSever_t_route_id_get(swigCPtr, this);
  }

  public int getVoiceNums() {
    return swig_hawiinav_didiJNI.RGLostVoiceInfoToSever_t_voiceNums_get(swigCPtr, this);
  }

  public RGLostVoice_t getVoices() {
    long cPtr = swig_hawiinav_didiJNI.RGLostVoiceInfoToSever_t_voices_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGLostVoice_t(cPtr, false);
  }

}
