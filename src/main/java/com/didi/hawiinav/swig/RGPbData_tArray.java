package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGPbData_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGPbData_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPbData_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPbData_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGPbData_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGPbData_t getitem(int index) {
    return new RGPbData_t(swig_hawiinav_didiJNI.RGPbData_tArray_getitem(swigCPtr, this, index), false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGPbData_tArray frompointer(RGPbData_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_tArray_frompointer(RGPbData_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGPbData_tArray(cPtr, false);
  }

}
