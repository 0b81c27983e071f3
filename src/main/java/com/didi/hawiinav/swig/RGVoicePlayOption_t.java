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

}
