package com.didi.hawiinav.swig;

/**
 * Handle on a native traffic-ahead info: its kind, distance and time, the road name (UTF-16 code units, 0-terminated) and whether the car is inside the jam.
 */
public class RGTrafficInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(int value) {
    swig_hawiinav_didiJNI.RGTrafficInfo_t_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return swig_hawiinav_didiJNI.RGTrafficInfo_t_type_get(swigCPtr, this);
  }

  public void setDistance(int value) {
    swig_hawiinav_didiJNI.RGTrafficInfo_t_distance_set(swigCPtr, this, value);
  }

  public int getDistance() {
    return swig_hawiinav_didiJNI.RGTrafficInfo_t_distance_get(swigCPtr, this);
  }

  public void setTime(int value) {
    swig_hawiinav_didiJNI.RGTrafficInfo_t_time_set(swigCPtr, this, value);
  }

  public int getTime() {
    return swig_hawiinav_didiJNI.RGTrafficInfo_t_time_get(swigCPtr, this);
  }

  public void setRoadName(int[] value) {
    swig_hawiinav_didiJNI.RGTrafficInfo_t_roadName_set(swigCPtr, this, value);
  }

  public int[] getRoadName() {
    return swig_hawiinav_didiJNI.RGTrafficInfo_t_roadName_get(swigCPtr, this);
  }

  public boolean getInJamSection() {
    return swig_hawiinav_didiJNI.RGTrafficInfo_t_inJamSection_get(swigCPtr, this);
  }

  public RGTrafficInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGTrafficInfo_t(), true);
  }

}
