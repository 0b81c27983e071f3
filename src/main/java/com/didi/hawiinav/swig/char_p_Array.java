package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of C strings. The Java side keeps no length, so indexes are passed unchecked; an
 * entry never set reads as null (the end of the list).
 */
public class char_p_Array {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public char_p_Array(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(char_p_Array obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public String getitem(int index) {
    return swig_hawiinav_didiJNI.char_p_Array_getitem(swigCPtr, this, index);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static char_p_Array frompointer(SWIGTYPE_p_p_char t) {
    long cPtr = swig_hawiinav_didiJNI.char_p_Array_frompointer(SWIGTYPE_p_p_char.getCPtr(t));
    return (cPtr == 0) ? null : new char_p_Array(cPtr, false);
  }

}
