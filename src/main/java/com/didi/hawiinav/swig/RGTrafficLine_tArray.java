package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGTrafficLine_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGTrafficLine_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLine_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLine_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLine_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficLine_t getitem(int index) {
    return new RGTrafficLine_t(swig_hawiinav_didiJNI.RGTrafficLine_tArray_getitem(swigCPtr, this, index), false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGTrafficLine_tArray frompointer(RGTrafficLine_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLine_tArray_frompointer(RGTrafficLine_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGTrafficLine_tArray(cPtr, false);
  }

}
