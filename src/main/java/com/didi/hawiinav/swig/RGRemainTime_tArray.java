package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGRemainTime_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGRemainTime_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRemainTime_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRemainTime_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGRemainTime_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGRemainTime_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGRemainTime_t(swig_hawiinav_didiJNI.RGRemainTime_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGRemainTime_t value) {
    swig_hawiinav_didiJNI.RGRemainTime_tArray_setitem(swigCPtr, this, index, RGRemainTime_t.getCPtr(value), value);
  }

  public RGRemainTime_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGRemainTime_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGRemainTime_tArray frompointer(RGRemainTime_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRemainTime_tArray_frompointer(RGRemainTime_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGRemainTime_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGRemainTime_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRemainTime_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRemainTime_t(cPtr, false);
  }

}
