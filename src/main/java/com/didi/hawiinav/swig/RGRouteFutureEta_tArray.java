/*
 * Wraps a native array of RGRouteFutureEta_t elements, allocated and owned when built with a
 * length. Elements are read and written by index through native calls. frompointer and cast
 * reinterpret between the array and a single element pointer, never taking ownership.
 */
package com.didi.hawiinav.swig;

public class RGRouteFutureEta_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRouteFutureEta_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRouteFutureEta_tArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Only an owning wrapper frees the native array. Either way the pointer is zeroed, so finalize
   * after an explicit delete frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        swig_hawiinav_didiJNI.delete_RGRouteFutureEta_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Builds an owning RGRouteFutureEta_t around the pointer the native getitem returns, so deleting
   * that element frees its memory.
   */
  public RGRouteFutureEta_t getitem(int index) {
    return new RGRouteFutureEta_t(swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_getitem(swigCPtr, this, index), true);
  }

  /**
   * Passes both the element's raw pointer and the element itself into the native setter.
   */
  public void setitem(int index, RGRouteFutureEta_t value) {
    swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_setitem(swigCPtr, this, index, RGRouteFutureEta_t.getCPtr(value), value);
  }

  public RGRouteFutureEta_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGRouteFutureEta_tArray(nelements), true);
  }

  /**
   * Returns null when t's pointer is zero. Otherwise it returns a non-owning array over t's
   * memory.
   */
  public static RGRouteFutureEta_tArray frompointer(RGRouteFutureEta_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_frompointer(RGRouteFutureEta_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGRouteFutureEta_tArray(cPtr, false);
  }

  public RGRouteFutureEta_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRouteFutureEta_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRouteFutureEta_t(cPtr, false);
  }

}
