package com.didi.hawiinav.swig;

/**
 * Opaque native pointer to a pointer to 64-bit values (what ng_uint64_pp.cast() hands to the engine).
 */
public class SWIGTYPE_p_p_unsigned_long_long {
  private transient long swigCPtr;

  public SWIGTYPE_p_p_unsigned_long_long(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_p_unsigned_long_long() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_p_unsigned_long_long obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
