package com.didi.hawiinav.swig;

/**
 * Handle on a native navigation code of a route: the route it belongs to, its code and description, the distance to it and its position.
 */
public class RGRouteNaviCode {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteNaviCode(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteNaviCode obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteNaviCode(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRouteId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGRouteNaviCode_routeId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGRouteNaviCode_routeId_get(swigCPtr, this);
  }

  public int getCodeValue() {
    return swig_hawiinav_didiJNI.RGRouteNaviCode_codeValue_get(swigCPtr, this);
  }

  public String getCodeDes() {
    return swig_hawiinav_didiJNI.RGRouteNaviCode_codeDes_get(swigCPtr, this);
  }

  public void setDistance(int value) {
    swig_hawiinav_didiJNI.RGRouteNaviCode_distance_set(swigCPtr, this, value);
  }

  public int getDistance() {
    return swig_hawiinav_didiJNI.RGRouteNaviCode_distance_get(swigCPtr, this);
  }

  public RGGeoPoint_t getGeo() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteNaviCode_geo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public RGRouteNaviCode() {
    this(swig_hawiinav_didiJNI.new_RGRouteNaviCode(), true);
  }

}
