/*
 * Opaque holder for a native pointer, with no accessors; it never frees anything, and the no-arg
 * form holds zero.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class SWIGTYPE_p_RGRideDIInfo_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_RGRideDIInfo_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_RGRideDIInfo_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_RGRideDIInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
