package com.didi.hawiinav.swig;

/**
 * Handle on the slope information the engine reports (RGCallback_SlopeInfo).
 */
public class RGSlopeInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGSlopeInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGSlopeInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGSlopeInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean getBSlopeRange() {
    return swig_hawiinav_didiJNI.RGSlopeInfo_t_bSlopeRange_get(swigCPtr, this);
  }

}
