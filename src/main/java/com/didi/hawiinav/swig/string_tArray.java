package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of strings. The Java side keeps no length.
 */
public class string_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public string_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(string_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_string_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getitem(int index) {
    return swig_hawiinav_didiJNI.string_tArray_getitem(swigCPtr, this, index);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static string_tArray frompointer(SWIGTYPE_p_string_t t) {
    long cPtr = swig_hawiinav_didiJNI.string_tArray_frompointer(SWIGTYPE_p_string_t.getCPtr(t));
    return (cPtr == 0) ? null : new string_tArray(cPtr, false);
  }

}
