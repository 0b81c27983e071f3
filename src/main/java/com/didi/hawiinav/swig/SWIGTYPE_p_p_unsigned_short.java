package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to a pointer to UTF-16 code units (what ng_wchar_pp.cast() hands to the engine).
 */
public class SWIGTYPE_p_p_unsigned_short {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_unsigned_short(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_unsigned_short() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_unsigned_short obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
