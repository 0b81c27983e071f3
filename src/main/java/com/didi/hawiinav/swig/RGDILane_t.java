package com.didi.hawiinav.swig;

/**
 * Handle on a native lane guidance item: where it applies, the lane flags, arrows and properties, the recommended lanes and their flashing state, the link and the event id.
 */
public class RGDILane_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDILane_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDILane_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDILane_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTargetPos(RGMapRoutePoint_t value) {
    swig_hawiinav_didiJNI.RGDILane_t_targetPos_set(swigCPtr, this, RGMapRoutePoint_t.getCPtr(value), value);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDILane_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public void setFlag(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_flag_set(swigCPtr, this, value);
  }

  public String getFlag() {
    return swig_hawiinav_didiJNI.RGDILane_t_flag_get(swigCPtr, this);
  }

  public void setArrow(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_arrow_set(swigCPtr, this, value);
  }

  public String getArrow() {
    return swig_hawiinav_didiJNI.RGDILane_t_arrow_get(swigCPtr, this);
  }

  public void setProperty(String value) {
    swig_hawiinav_didiJNI.RGDILane_t_property_set(swigCPtr, this, value);
  }

  public String getProperty() {
    return swig_hawiinav_didiJNI.RGDILane_t_property_get(swigCPtr, this);
  }

  public int getEmptyCount() {
    return swig_hawiinav_didiJNI.RGDILane_t_emptyCount_get(swigCPtr, this);
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGDILane_t_linkId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGDILane_t_linkId_get(swigCPtr, this);
  }

  public String getRecflag() {
    return swig_hawiinav_didiJNI.RGDILane_t_recflag_get(swigCPtr, this);
  }

  public void setEventId(int value) {
    swig_hawiinav_didiJNI.RGDILane_t_eventId_set(swigCPtr, this, value);
  }

  public int getEventId() {
    return swig_hawiinav_didiJNI.RGDILane_t_eventId_get(swigCPtr, this);
  }

  public RGDIFlashStateEnum getRecommendState() {
    return RGDIFlashStateEnum.swigToEnum(swig_hawiinav_didiJNI.RGDILane_t_recommendState_get(swigCPtr, this));
  }

  public RGDILane_t() {
    this(swig_hawiinav_didiJNI.new_RGDILane_t(), true);
  }

}
