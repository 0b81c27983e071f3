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

}
