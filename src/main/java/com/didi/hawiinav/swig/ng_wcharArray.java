package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of UTF-16 code units. The Java side keeps no length, so indexes are passed to native
 * code unchecked.
 */
public class ng_wcharArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_wcharArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_wcharArray obj) {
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
        swig_hawiinav_didiJNI.delete_ng_wcharArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_wcharArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_ng_wcharArray(nelements), true);
  }

  public int getitem(int index) {
    return swig_hawiinav_didiJNI.ng_wcharArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, int value) {
    swig_hawiinav_didiJNI.ng_wcharArray_setitem(swigCPtr, this, index, value);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public SWIGTYPE_p_unsigned_short cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_short(cPtr, false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static ng_wcharArray frompointer(SWIGTYPE_p_unsigned_short t) {
    long cPtr = swig_hawiinav_didiJNI.ng_wcharArray_frompointer(SWIGTYPE_p_unsigned_short.getCPtr(t));
    return (cPtr == 0) ? null : new ng_wcharArray(cPtr, false);
  }
}
