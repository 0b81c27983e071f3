package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficSection_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficSection_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficSection_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficSection_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficSection_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSection_t(), true);
  }

  public long getEventId() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_eventId_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getFlexibleEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_flexibleEndPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public int getLeftDistance() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_leftDistance_get(swigCPtr, this);
  }

  public int getLeftTime() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_leftTime_get(swigCPtr, this);
  }

  public java.math.BigInteger getMessageId() {
    return swig_hawiinav_didiJNI.RGDITrafficSection_t_messageId_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSection_t_startPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
