package com.didi.hawiinav.swig;

/**
 * Handle on a native future-ETA entry: the ETA at a time stamp.
 */
public class RGFutureEta_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGFutureEta_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGFutureEta_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGFutureEta_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setEta(int value) {
    swig_hawiinav_didiJNI.RGFutureEta_t_eta_set(swigCPtr, this, value);
  }

  public int getEta() {
    return swig_hawiinav_didiJNI.RGFutureEta_t_eta_get(swigCPtr, this);
  }

  public void setTimeStamp(String value) {
    swig_hawiinav_didiJNI.RGFutureEta_t_timeStamp_set(swigCPtr, this, value);
  }

  public String getTimeStamp() {
    return swig_hawiinav_didiJNI.RGFutureEta_t_timeStamp_get(swigCPtr, this);
  }

  public RGFutureEta_t() {
    this(swig_hawiinav_didiJNI.new_RGFutureEta_t(), true);
  }

}
