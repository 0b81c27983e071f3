package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDISpeedIcon_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDISpeedIcon_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDISpeedIcon_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDISpeedIcon_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDISpeedIcon_t() {
    this(swig_hawiinav_didiJNI.new_RGDISpeedIcon_t(), true);
  }

  public RGSpeedIconKindEnum getAverSpeedIconKind() {
    return RGSpeedIconKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDISpeedIcon_t_averSpeedIconKind_get(swigCPtr, this));
  }

  public boolean getAverSpeedStatusChanged() {
    return swig_hawiinav_didiJNI.RGDISpeedIcon_t_averSpeedStatusChanged_get(swigCPtr, this);
  }

  public long getAverageSpeed() {
    return swig_hawiinav_didiJNI.RGDISpeedIcon_t_averageSpeed_get(swigCPtr, this);
  }

  public int getGpsSpeed() {
    return swig_hawiinav_didiJNI.RGDISpeedIcon_t_gpsSpeed_get(swigCPtr, this);
  }

  public float getRemanentDistance() {
    return swig_hawiinav_didiJNI.RGDISpeedIcon_t_remanentDistance_get(swigCPtr, this);
  }

  public RGSpeedIconKindEnum getSpeedIconKind() {
    return RGSpeedIconKindEnum.swigToEnum(swig_hawiinav_didiJNI.RGDISpeedIcon_t_speedIconKind_get(swigCPtr, this));
  }

  public boolean getStatusChanged() {
    return swig_hawiinav_didiJNI.RGDISpeedIcon_t_statusChanged_get(swigCPtr, this);
  }

}
