package com.didi.hawiinav.swig;

/**
 * Handle on a native tunnel shape point of a route: its point (Mercator), coordinate index, whether it ends the tunnel
 * and the tunnel's default speed.
 */
public class TunnelGeoInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TunnelGeoInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TunnelGeoInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_TunnelGeoInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGeoPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.TunnelGeoInfo_t_geoPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getGeoPoint() {
    long cPtr = swig_hawiinav_didiJNI.TunnelGeoInfo_t_geoPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public int getCoor_index() {
    return swig_hawiinav_didiJNI.TunnelGeoInfo_t_coor_index_get(swigCPtr, this);
  }

  public void setEnd(int value) {
    swig_hawiinav_didiJNI.TunnelGeoInfo_t_end_set(swigCPtr, this, value);
  }

  public int getEnd() {
    return swig_hawiinav_didiJNI.TunnelGeoInfo_t_end_get(swigCPtr, this);
  }

  public int getDefaultSpeed() {
    return swig_hawiinav_didiJNI.TunnelGeoInfo_t_defaultSpeed_get(swigCPtr, this);
  }

  public TunnelGeoInfo_t() {
    this(swig_hawiinav_didiJNI.new_TunnelGeoInfo_t(), true);
  }

}
