package com.didi.hawiinav.swig;

public class SWIGTYPE_p_unsigned_long_long {
  private transient long swigCPtr;

  public SWIGTYPE_p_unsigned_long_long(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_unsigned_long_long() {
    swigCPtr = 0;
  }

  /**
   * A null object maps to 0, as does the no-argument constructor.
   */
  public static long getCPtr(SWIGTYPE_p_unsigned_long_long obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
