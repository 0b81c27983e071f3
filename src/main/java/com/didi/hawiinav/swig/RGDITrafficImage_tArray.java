package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDITrafficImage_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGDITrafficImage_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficImage_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficImage_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficImage_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficImage_t getitem(int index) {
    return new RGDITrafficImage_t(swig_hawiinav_didiJNI.RGDITrafficImage_tArray_getitem(swigCPtr, this, index), false);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDITrafficImage_tArray frompointer(RGDITrafficImage_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficImage_tArray_frompointer(RGDITrafficImage_t.getCPtr(t));
    return (cPtr == 0) ? null : new RGDITrafficImage_tArray(cPtr, false);
  }

}
