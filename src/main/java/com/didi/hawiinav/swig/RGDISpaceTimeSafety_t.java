package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDISpaceTimeSafety_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDISpaceTimeSafety_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDISpaceTimeSafety_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDISpaceTimeSafety_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDISpaceTimeSafety_t() {
    this(swig_hawiinav_didiJNI.new_RGDISpaceTimeSafety_t(), true);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDISpaceTimeSafety_t_eventId_get(swigCPtr, this);
  }

  public int getLimitSpeed() {
    return swig_hawiinav_didiJNI.RGDISpaceTimeSafety_t_limitSpeed_get(swigCPtr, this);
  }

  public int getSightCategory() {
    return swig_hawiinav_didiJNI.RGDISpaceTimeSafety_t_sightCategory_get(swigCPtr, this);
  }

  public int getStyle() {
    return swig_hawiinav_didiJNI.RGDISpaceTimeSafety_t_style_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDISpaceTimeSafety_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
