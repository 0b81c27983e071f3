package com.didi.hawiinav.swig;

/**
 * Native matched route info: the route, the link (and its raw id) and the matched point.
 */
public class RGMatchedRouteInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGMatchedRouteInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGMatchedRouteInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGMatchedRouteInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRouteId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_routeId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getRouteId() {
    return swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_routeId_get(swigCPtr, this);
  }

  public void setLinkId(java.math.BigInteger value) {
    swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_linkId_set(swigCPtr, this, value);
  }

  public java.math.BigInteger getLinkId() {
    return swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_linkId_get(swigCPtr, this);
  }

  public java.math.BigInteger getLinkIdRaw() {
    return swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_linkIdRaw_get(swigCPtr, this);
  }

  public RGGPSPoint_t getMatchPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGMatchedRouteInfo_t_matchPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGPSPoint_t(cPtr, false);
  }

  public RGMatchedRouteInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGMatchedRouteInfo_t(), true);
  }

}
