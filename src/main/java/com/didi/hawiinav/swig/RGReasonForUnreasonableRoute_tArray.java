package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGReasonForUnreasonableRoute_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGReasonForUnreasonableRoute_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGReasonForUnreasonableRoute_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGReasonForUnreasonableRoute_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGReasonForUnreasonableRoute_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGReasonForUnreasonableRoute_t getitem(int index) {
    return new RGReasonForUnreasonableRoute_t(swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_tArray_getitem(swigCPtr, this, index), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGReasonForUnreasonableRoute_tArray frompointer(RGReasonForUnreasonableRoute_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGReasonForUnreasonableRoute_tArray_frompointer(RGReasonForUnreasonableRoute_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGReasonForUnreasonableRoute_tArray(cPtr, false);
  }

}
