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

}
