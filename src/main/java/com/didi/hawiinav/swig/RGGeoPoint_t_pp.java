package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to RGGeoPoint_t (an out parameter of the engine: cast() is passed in, value() read
 * back; null while the engine has set nothing).
 */
public class RGGeoPoint_t_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGGeoPoint_t_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGGeoPoint_t_pp obj) {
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
        swig_hawiinav_didiJNI.delete_RGGeoPoint_t_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGGeoPoint_t_pp() {
    this(swig_hawiinav_didiJNI.new_RGGeoPoint_t_pp(), true);
  }

  public RGGeoPoint_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGGeoPoint_t_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new RGGeoPoint_t(cPtr, false);
  }

  public SWIGTYPE_p_p_RGGeoPoint_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGGeoPoint_t_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_RGGeoPoint_t(cPtr, false);
  }

  public static RGGeoPoint_t_pp frompointer(SWIGTYPE_p_p_RGGeoPoint_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGGeoPoint_t_pp_frompointer(SWIGTYPE_p_p_RGGeoPoint_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGGeoPoint_t_pp(cPtr, false);
  }

}
