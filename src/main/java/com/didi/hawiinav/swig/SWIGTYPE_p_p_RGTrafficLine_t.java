package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to a pointer to RGTrafficLine_t (what RGTrafficLine_t_pp.cast() hands to the engine).
 */
public class SWIGTYPE_p_p_RGTrafficLine_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_RGTrafficLine_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_RGTrafficLine_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_RGTrafficLine_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
