package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIReasonForUnreasonableRoute_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIReasonForUnreasonableRoute_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIReasonForUnreasonableRoute_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIReasonForUnreasonableRoute_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIReasonForUnreasonableRoute_t() {
    this(swig_hawiinav_didiJNI.new_RGDIReasonForUnreasonableRoute_t(), true);
  }

  public RGReasonForUnreasonableRoute_t getReason() {
    long cPtr = swig_hawiinav_didiJNI.RGDIReasonForUnreasonableRoute_t_reason_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGReasonForUnreasonableRoute_t(cPtr, false);
  }

  public int[] getReasonName() {
    return swig_hawiinav_didiJNI.RGDIReasonForUnreasonableRoute_t_reasonName_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIReasonForUnreasonableRoute_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
