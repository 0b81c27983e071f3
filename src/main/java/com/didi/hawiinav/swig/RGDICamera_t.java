package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDICamera_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDICamera_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDICamera_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDICamera_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDICamera_t() {
    this(swig_hawiinav_didiJNI.new_RGDICamera_t(), true);
  }

  public int getDistance() {
    return swig_hawiinav_didiJNI.RGDICamera_t_distance_get(swigCPtr, this);
  }

  public int getId() {
    return swig_hawiinav_didiJNI.RGDICamera_t_id_get(swigCPtr, this);
  }

  public boolean getIsHighRisk() {
    return swig_hawiinav_didiJNI.RGDICamera_t_isHighRisk_get(swigCPtr, this);
  }

  public RGCameraKindEnum getKind() {
    return RGCameraKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDICamera_t_kind_get(swigCPtr, this));
  }

  public long getLimitSpeedValue() {
    return swig_hawiinav_didiJNI.RGDICamera_t_limitSpeedValue_get(swigCPtr, this);
  }

  public long getPriority() {
    return swig_hawiinav_didiJNI.RGDICamera_t_priority_get(swigCPtr, this);
  }

  public int getRiskLevel() {
    return swig_hawiinav_didiJNI.RGDICamera_t_riskLevel_get(swigCPtr, this);
  }

  public RGCameraRiskTypeEnum getRiskType() {
    return RGCameraRiskTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDICamera_t_riskType_get(swigCPtr, this));
  }

  public int[] getRiskTypeName() {
    return swig_hawiinav_didiJNI.RGDICamera_t_riskTypeName_get(swigCPtr, this);
  }

  public RGMapRoutePoint_t getTargetPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDICamera_t_targetPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
