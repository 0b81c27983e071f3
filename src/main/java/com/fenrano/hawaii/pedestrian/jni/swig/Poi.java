package com.fenrano.hawaii.pedestrian.jni.swig;

/** Proxy of the native Poi (SWIG); the native library is outside this project. */
public class Poi {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Poi(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Poi obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_Poi(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setName(String value) {
    PedestrianNaviJNI.Poi_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return PedestrianNaviJNI.Poi_name_get(swigCPtr, this);
  }

  public void setUid(String value) {
    PedestrianNaviJNI.Poi_uid_set(swigCPtr, this, value);
  }

  public String getUid() {
    return PedestrianNaviJNI.Poi_uid_get(swigCPtr, this);
  }

  public void setLatLng(LatLng value) {
    PedestrianNaviJNI.Poi_latLng_set(swigCPtr, this, LatLng.getCPtr(value), value);
  }

  public LatLng getLatLng() {
    long cPtr = PedestrianNaviJNI.Poi_latLng_get(swigCPtr, this);
    return (cPtr == 0) ? null : new LatLng(cPtr, false);
  }

  public Poi() {
    this(PedestrianNaviJNI.new_Poi(), true);
  }

}
