package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGVBIButtonInfo_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGVBIButtonInfo_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGVBIButtonInfo_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGVBIButtonInfo_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGVBIButtonInfo_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGVBIButtonInfo_t(swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGVBIButtonInfo_t value) {
    swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_setitem(swigCPtr, this, index, RGVBIButtonInfo_t.getCPtr(value), value);
  }

  public RGVBIButtonInfo_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGVBIButtonInfo_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGVBIButtonInfo_tArray frompointer(RGVBIButtonInfo_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_frompointer(RGVBIButtonInfo_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGVBIButtonInfo_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGVBIButtonInfo_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGVBIButtonInfo_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGVBIButtonInfo_t(cPtr, false);
  }

}
