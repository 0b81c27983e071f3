package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to a pointer to RGGeoPoint_t (what RGGeoPoint_t_pp.cast() hands to the engine).
 */
public class SWIGTYPE_p_p_RGGeoPoint_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_RGGeoPoint_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_RGGeoPoint_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_RGGeoPoint_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
