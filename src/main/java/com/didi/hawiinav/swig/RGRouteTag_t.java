package com.didi.hawiinav.swig;

/**
 * Handle on a native route tag: its key and value (text) and the point it is bound to (Mercator).
 */
public class RGRouteTag_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteTag_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteTag_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteTag_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey(String value) {
    swig_hawiinav_didiJNI.RGRouteTag_t_key_set(swigCPtr, this, value);
  }

  public String getKey() {
    return swig_hawiinav_didiJNI.RGRouteTag_t_key_get(swigCPtr, this);
  }

  public void setValue(String value) {
    swig_hawiinav_didiJNI.RGRouteTag_t_value_set(swigCPtr, this, value);
  }

  public String getValue() {
    return swig_hawiinav_didiJNI.RGRouteTag_t_value_get(swigCPtr, this);
  }

  public void setPos(RGGeoPoint_t value) {
    swig_hawiinav_didiJNI.RGRouteTag_t_pos_set(swigCPtr, this, RGGeoPoint_t.getCPtr(value), value);
  }

  public RGGeoPoint_t getPos() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteTag_t_pos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public RGRouteTag_t() {
    this(swig_hawiinav_didiJNI.new_RGRouteTag_t(), true);
  }

}
