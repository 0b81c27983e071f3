package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of bytes (read as unsigned values). The Java side keeps no length, so indexes are passed
 * to native code unchecked.
 */
public class ng_charArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ng_charArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ng_charArray obj) {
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
        swig_hawiinav_didiJNI.delete_ng_charArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ng_charArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_ng_charArray(nelements), true);
  }

  public short getitem(int index) {
    return swig_hawiinav_didiJNI.ng_charArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, short value) {
    swig_hawiinav_didiJNI.ng_charArray_setitem(swigCPtr, this, index, value);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public SWIGTYPE_p_unsigned_char cast() {
    long cPtr = swig_hawiinav_didiJNI.ng_charArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static ng_charArray frompointer(SWIGTYPE_p_unsigned_char t) {
    long cPtr = swig_hawiinav_didiJNI.ng_charArray_frompointer(SWIGTYPE_p_unsigned_char.getCPtr(t));
    return (cPtr == 0) ? null : new ng_charArray(cPtr, false);
  }
}
