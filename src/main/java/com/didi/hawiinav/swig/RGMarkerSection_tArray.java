package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGMarkerSection_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGMarkerSection_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGMarkerSection_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGMarkerSection_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGMarkerSection_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMarkerSection_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGMarkerSection_t(swig_hawiinav_didiJNI.RGMarkerSection_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGMarkerSection_t value) {
    swig_hawiinav_didiJNI.RGMarkerSection_tArray_setitem(swigCPtr, this, index, RGMarkerSection_t.getCPtr(value), value);
  }

  public RGMarkerSection_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGMarkerSection_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGMarkerSection_tArray frompointer(RGMarkerSection_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGMarkerSection_tArray_frompointer(RGMarkerSection_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGMarkerSection_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGMarkerSection_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGMarkerSection_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMarkerSection_t(cPtr, false);
  }

}
