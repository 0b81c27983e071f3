package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGPassingPoint_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPassingPoint_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPassingPoint_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGPassingPoint_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGPassingPoint_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGPassingPoint_t(swig_hawiinav_didiJNI.RGPassingPoint_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGPassingPoint_t value) {
    swig_hawiinav_didiJNI.RGPassingPoint_tArray_setitem(swigCPtr, this, index, RGPassingPoint_t.getCPtr(value), value);
  }

  public RGPassingPoint_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGPassingPoint_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGPassingPoint_tArray frompointer(RGPassingPoint_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGPassingPoint_tArray_frompointer(RGPassingPoint_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGPassingPoint_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGPassingPoint_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGPassingPoint_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGPassingPoint_t(cPtr, false);
  }

}
