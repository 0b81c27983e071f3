package com.didi.hawiinav.swig;

/**
 * Native counts of the fixes the engine has seen: all of them, with a bad angle, with a bad speed, moving back and none.
 */
public class GpsHealth_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GpsHealth_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GpsHealth_t obj) {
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
        swig_hawiinav_didiJNI.delete_GpsHealth_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getAll_gps() {
    return swig_hawiinav_didiJNI.GpsHealth_t_all_gps_get(swigCPtr, this);
  }

  public long getAngle_gps() {
    return swig_hawiinav_didiJNI.GpsHealth_t_angle_gps_get(swigCPtr, this);
  }

  public long getAv_gps() {
    return swig_hawiinav_didiJNI.GpsHealth_t_av_gps_get(swigCPtr, this);
  }

  public long getBack_gps() {
    return swig_hawiinav_didiJNI.GpsHealth_t_back_gps_get(swigCPtr, this);
  }

  public long getNo_gps() {
    return swig_hawiinav_didiJNI.GpsHealth_t_no_gps_get(swigCPtr, this);
  }

  public GpsHealth_t() {
    this(swig_hawiinav_didiJNI.new_GpsHealth_t(), true);
  }

}
