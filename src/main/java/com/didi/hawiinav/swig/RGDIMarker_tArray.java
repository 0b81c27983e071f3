package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDIMarker_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGDIMarker_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIMarker_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIMarker_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMarker_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIMarker_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGDIMarker_t(swig_hawiinav_didiJNI.RGDIMarker_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDIMarker_t value) {
    swig_hawiinav_didiJNI.RGDIMarker_tArray_setitem(swigCPtr, this, index, RGDIMarker_t.getCPtr(value), value);
  }

  public RGDIMarker_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDIMarker_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDIMarker_tArray frompointer(RGDIMarker_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_tArray_frompointer(RGDIMarker_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDIMarker_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGDIMarker_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMarker_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIMarker_t(cPtr, false);
  }

}
