package com.didi.hawiinav.swig;

/**
 * Handle on one reason icon of an unreasonable route: kinds, where the rule is broken, where the icon
 * shows.
 */
public class RGReasonForUnreasonableRoute_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGReasonForUnreasonableRoute_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGReasonForUnreasonableRoute_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGReasonForUnreasonableRoute_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGUnreasonableRouteTypeEnum getType() {
    return RGUnreasonableRouteTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_type_get(swigCPtr, this));
  }

  public RGTrafficRegulationsTypeEnum getTrafficRegulationsType() {
    return RGTrafficRegulationsTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_trafficRegulationsType_get(swigCPtr, this));
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGGeoPoint_t getActualLocation() {
    long cPtr = swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_actualLocation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public long getIconAngle() {
    return swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_iconAngle_get(swigCPtr, this);
  }

  public long getReasonID() {
    return swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_t_reasonID_get(swigCPtr, this);
  }

}
