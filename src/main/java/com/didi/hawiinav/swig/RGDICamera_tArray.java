package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDICamera_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGDICamera_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDICamera_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDICamera_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDICamera_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDICamera_t getitem(int index) {
    return new RGDICamera_t(swig_hawiinav_didiJNI.RGDICamera_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDICamera_t value) {
    swig_hawiinav_didiJNI.RGDICamera_tArray_setitem(swigCPtr, this, index, RGDICamera_t.getCPtr(value), value);
  }

  public RGDICamera_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDICamera_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDICamera_tArray frompointer(RGDICamera_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDICamera_tArray_frompointer(RGDICamera_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDICamera_tArray(cPtr, false);
  }

  public RGDICamera_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDICamera_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDICamera_t(cPtr, false);
  }

}
