package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIIllegalPark_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIIllegalPark_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIIllegalPark_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIIllegalPark_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIIllegalPark_t() {
    this(swig_hawiinav_didiJNI.new_RGDIIllegalPark_t(), true);
  }

  public float getEndOffsetRate() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_endOffsetRate_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIllegalPark_t_endPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_eventId_get(swigCPtr, this);
  }

  public RGDIFlashStateEnum getFlashState() {
    return RGDIFlashStateEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIIllegalPark_t_flashState_get(swigCPtr, this));
  }

  public boolean getForceUpdate() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_forceUpdate_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getIconPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIllegalPark_t_iconPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_linkId_get(swigCPtr, this);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_routeId_get(swigCPtr, this);
  }

  public float getStartOffsetRate() {
    return swig_hawiinav_didiJNI.RGDIIllegalPark_t_startOffsetRate_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDIIllegalPark_t_startPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
