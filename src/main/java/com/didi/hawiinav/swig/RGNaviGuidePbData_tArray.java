package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGNaviGuidePbData_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGNaviGuidePbData_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGNaviGuidePbData_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGNaviGuidePbData_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGNaviGuidePbData_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGNaviGuidePbData_t getitem(int index) {
    return new RGNaviGuidePbData_t(swig_hawiinav_didiJNI.RGNaviGuidePbData_tArray_getitem(swigCPtr, this, index), false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGNaviGuidePbData_tArray frompointer(RGNaviGuidePbData_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGNaviGuidePbData_tArray_frompointer(RGNaviGuidePbData_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGNaviGuidePbData_tArray(cPtr, false);
  }

}
