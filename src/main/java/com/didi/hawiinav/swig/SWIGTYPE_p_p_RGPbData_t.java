package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to a pointer to RGPbData_t (what RGPbData_t_pp.cast() hands to the engine).
 */
public class SWIGTYPE_p_p_RGPbData_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_RGPbData_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_RGPbData_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_RGPbData_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
