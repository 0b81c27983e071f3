package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of wide strings. The Java side keeps no length.
 */
public class ng_wcharArrayArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_wcharArrayArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_wcharArrayArray obj) {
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
        swig_hawiinav_didiJNI.delete_ng_wcharArrayArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SWIGTYPE_p_unsigned_short getitem(int index) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArrayArray_getitem(swigCPtr, this, index);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static ng_wcharArrayArray frompointer(SWIGTYPE_p_p_unsigned_short t) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArrayArray_frompointer(SWIGTYPE_p_p_unsigned_short.getCPtr(t));
    return (cPtr == 0) ? null : new ng_wcharArrayArray(cPtr, false);
  }

}
