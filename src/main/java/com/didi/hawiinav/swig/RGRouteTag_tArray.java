package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGRouteTag_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGRouteTag_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteTag_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteTag_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGRouteTag_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGRouteTag_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGRouteTag_t(swig_hawiinav_didiJNI.RGRouteTag_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGRouteTag_t value) {
    swig_hawiinav_didiJNI.RGRouteTag_tArray_setitem(swigCPtr, this, index, RGRouteTag_t.getCPtr(value), value);
  }

  public RGRouteTag_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGRouteTag_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGRouteTag_tArray frompointer(RGRouteTag_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRouteTag_tArray_frompointer(RGRouteTag_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGRouteTag_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGRouteTag_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteTag_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRouteTag_t(cPtr, false);
  }

}
