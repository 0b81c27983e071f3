/*
 * Fixed-size native array of unsigned chars seen from Java as shorts, so values 0 to 255 fit; cast
 * and frompointer convert between this array and a bare unsigned char pointer.
 */
package com.fenrano.hawaii.pedestrian.jni.swig;

public class CharArray {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public CharArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CharArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PedestrianNaviJNI.delete_CharArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CharArray(int nelements) {
    this(PedestrianNaviJNI.new_CharArray(nelements), true);
  }

  public short getitem(int index) {
    return PedestrianNaviJNI.CharArray_getitem(swigCPtr, this, index);
  }

  public void setitem(int index, short value) {
    PedestrianNaviJNI.CharArray_setitem(swigCPtr, this, index, value);
  }

  /**
   * Returns null when the native pointer is 0, otherwise a pointer wrapper created with ownership
   * false.
   */
  public SWIGTYPE_p_unsigned_char cast() {
    long cPtr = PedestrianNaviJNI.CharArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * Wraps an existing pointer without owning it, so delete() on the result never calls
   * delete_CharArray; a zero result becomes null.
   */
  public static CharArray frompointer(SWIGTYPE_p_unsigned_char t) {
    long cPtr = PedestrianNaviJNI.CharArray_frompointer(SWIGTYPE_p_unsigned_char.getCPtr(t));
    return (cPtr == 0) ? null : new CharArray(cPtr, false);
  }

}
