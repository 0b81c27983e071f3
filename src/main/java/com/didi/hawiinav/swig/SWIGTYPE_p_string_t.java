package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to strings (string_t).
 */
public class SWIGTYPE_p_string_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_string_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_string_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_string_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
