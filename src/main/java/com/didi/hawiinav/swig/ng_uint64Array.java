package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of unsigned 64-bit values (read as BigInteger). The Java side keeps
 * no length, so indexes are passed to native code unchecked.
 */
public class ng_uint64Array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_uint64Array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_uint64Array obj) {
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
        swig_hawiinav_didiJNI.delete_ng_uint64Array(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_uint64Array(int nelements) {
    this(swig_hawiinav_didiJNI.new_ng_uint64Array(nelements), true);
  }

  public java.math.BigInteger getitem(int index) {
    return swig_hawiinav_didiJNI.ng_uint64Array_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, java.math.BigInteger value) {
    swig_hawiinav_didiJNI.ng_uint64Array_setitem(swigCPtr, this, index, value);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public SWIGTYPE_p_unsigned_long_long cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_uint64Array_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_long_long(cPtr, false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static ng_uint64Array frompointer(SWIGTYPE_p_unsigned_long_long t) {
    long cPtr = swig_hawiinav_didiJNI.ng_uint64Array_frompointer(SWIGTYPE_p_unsigned_long_long.getCPtr(t));
    return (cPtr == 0) ? null : new ng_uint64Array(cPtr, false);
  }
}
