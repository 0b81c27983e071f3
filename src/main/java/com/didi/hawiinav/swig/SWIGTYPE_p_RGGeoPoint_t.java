/*
 * Holds a native address as a long, and getCPtr returns it, or 0 for a null wrapper. The
 * constructor's boolean flag is ignored.
 */
package com.didi.hawiinav.swig;

public class SWIGTYPE_p_RGGeoPoint_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_RGGeoPoint_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_RGGeoPoint_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_RGGeoPoint_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
