package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGTrafficEtasInfo_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficEtasInfo_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficEtasInfo_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficEtasInfo_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficEtasInfo_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGTrafficEtasInfo_t(swig_hawiinav_didiJNI.RGTrafficEtasInfo_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGTrafficEtasInfo_t value) {
    swig_hawiinav_didiJNI.RGTrafficEtasInfo_tArray_setitem(swigCPtr, this, index, RGTrafficEtasInfo_t.getCPtr(value), value);
  }

  public RGTrafficEtasInfo_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGTrafficEtasInfo_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGTrafficEtasInfo_tArray frompointer(RGTrafficEtasInfo_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficEtasInfo_tArray_frompointer(RGTrafficEtasInfo_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGTrafficEtasInfo_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGTrafficEtasInfo_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficEtasInfo_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficEtasInfo_t(cPtr, false);
  }

}
