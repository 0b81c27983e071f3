package com.didi.hawiinav.swig;

/**
 * Native point in longitude and latitude (degrees).
 */
public class RGGeoPoint_LonLat_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGGeoPoint_LonLat_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGGeoPoint_LonLat_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGGeoPoint_LonLat_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLng(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_LonLat_t_lng_set(swigCPtr, this, value);
  }

  public double getLng() {
    return swig_hawiinav_didiJNI.RGGeoPoint_LonLat_t_lng_get(swigCPtr, this);
  }

  public void setLat(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_LonLat_t_lat_set(swigCPtr, this, value);
  }

  public double getLat() {
    return swig_hawiinav_didiJNI.RGGeoPoint_LonLat_t_lat_get(swigCPtr, this);
  }

  public RGGeoPoint_LonLat_t() {
    this(swig_hawiinav_didiJNI.new_RGGeoPoint_LonLat_t(), true);
  }

}
