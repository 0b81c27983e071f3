package com.fenrano.hawaii.pedestrian.jni.swig;

/** Proxy of the native LatLng (SWIG); the native library is outside this project. */
public class LatLng {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LatLng(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LatLng obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_LatLng(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setLat(double value) {
    PedestrianNaviJNI.LatLng_lat_set(swigCPtr, this, value);
  }

  public double getLat() {
    return PedestrianNaviJNI.LatLng_lat_get(swigCPtr, this);
  }

  public void setLng(double value) {
    PedestrianNaviJNI.LatLng_lng_set(swigCPtr, this, value);
  }

  public double getLng() {
    return PedestrianNaviJNI.LatLng_lng_get(swigCPtr, this);
  }

  public LatLng() {
    this(PedestrianNaviJNI.new_LatLng(), true);
  }

}
