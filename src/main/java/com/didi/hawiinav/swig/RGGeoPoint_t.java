package com.didi.hawiinav.swig;

/**
 * Handle on a native geo point (Mercator x as lng, y as lat).
 */
public class RGGeoPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGGeoPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGGeoPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGGeoPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLng(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_t_lng_set(swigCPtr, this, value);
  }

  public double getLng() {
    return swig_hawiinav_didiJNI.RGGeoPoint_t_lng_get(swigCPtr, this);
  }

  public void setLat(double value) {
    swig_hawiinav_didiJNI.RGGeoPoint_t_lat_set(swigCPtr, this, value);
  }

  public double getLat() {
    return swig_hawiinav_didiJNI.RGGeoPoint_t_lat_get(swigCPtr, this);
  }

  public RGGeoPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGGeoPoint_t(), true);
  }

}
