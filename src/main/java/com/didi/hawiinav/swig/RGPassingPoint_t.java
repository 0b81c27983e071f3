package com.didi.hawiinav.swig;

/**
 * Handle on a native way point of a route: its index among the way points, the shape point before it and its position.
 */
public class RGPassingPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPassingPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPassingPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGPassingPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIndex(int value) {
    swig_hawiinav_didiJNI.RGPassingPoint_t_index_set(swigCPtr, this, value);
  }

  public int getIndex() {
    return swig_hawiinav_didiJNI.RGPassingPoint_t_index_get(swigCPtr, this);
  }

  public void setCoorIdx(int value) {
    swig_hawiinav_didiJNI.RGPassingPoint_t_coorIdx_set(swigCPtr, this, value);
  }

  public int getCoorIdx() {
    return swig_hawiinav_didiJNI.RGPassingPoint_t_coorIdx_get(swigCPtr, this);
  }

  public void setGeoPoint(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGPassingPoint_t_geoPoint_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getGeoPoint() {
    long cPtr = swig_hawiinav_didiJNI.RGPassingPoint_t_geoPoint_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public RGPassingPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGPassingPoint_t(), true);
  }

}
