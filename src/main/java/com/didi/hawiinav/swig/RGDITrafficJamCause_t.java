package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficJamCause_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficJamCause_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficJamCause_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficJamCause_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficJamCause_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamCause_t(), true);
  }

  public int getCauseType() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_causeType_get(swigCPtr, this);
  }

  public long getDurationTime() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_durationTime_get(swigCPtr, this);
  }

  public int getJamUpdateTime() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_jamUpdateTime_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCause_t_pos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public long getWaitTrafficLightCount() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCause_t_waitTrafficLightCount_get(swigCPtr, this);
  }

}
