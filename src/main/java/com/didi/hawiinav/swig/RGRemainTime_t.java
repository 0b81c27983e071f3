package com.didi.hawiinav.swig;

/**
 * Handle on a native remaining time of a route (to a destination).
 */
public class RGRemainTime_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRemainTime_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRemainTime_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRemainTime_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTime(long value) {
    swig_hawiinav_didiJNI.RGRemainTime_t_time_set(swigCPtr, this, value);
  }

  public long getTime() {
    return swig_hawiinav_didiJNI.RGRemainTime_t_time_get(swigCPtr, this);
  }

  public RGRemainTime_t() {
    this(swig_hawiinav_didiJNI.new_RGRemainTime_t(), true);
  }

}
