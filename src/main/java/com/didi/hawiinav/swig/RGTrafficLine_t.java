package com.didi.hawiinav.swig;

/**
 * Handle on one traffic line of a route: colour, status and the stretch it covers.
 */
public class RGTrafficLine_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLine_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLine_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLine_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getColor() {
    return swig_hawiinav_didiJNI.RGTrafficLine_t_color_get(swigCPtr, this);
  }

  public RGTrafficLineStatusEnum getStatus() {
    return RGTrafficLineStatusEnum.swigToEnum(swig_hawiinav_didiJNI.RGTrafficLine_t_status_get(swigCPtr, this));
  }

  public RGMapRoutePoint_t getTargetBeginPos() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLine_t_targetBeginPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public RGMapRoutePoint_t getTargetEndPos() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLine_t_targetEndPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

  public int getBeginShapeOffRatio() {
    return swig_hawiinav_didiJNI.RGTrafficLine_t_beginShapeOffRatio_get(swigCPtr, this);
  }

  public int getEndShapeOffRatio() {
    return swig_hawiinav_didiJNI.RGTrafficLine_t_endShapeOffRatio_get(swigCPtr, this);
  }

}
