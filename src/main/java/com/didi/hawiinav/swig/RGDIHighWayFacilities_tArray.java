package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDIHighWayFacilities_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGDIHighWayFacilities_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIHighWayFacilities_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIHighWayFacilities_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIHighWayFacilities_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIHighWayFacilities_t getitem(int index) {
    return new RGDIHighWayFacilities_t(swig_hawiinav_didiJNI.RGDIHighWayFacilities_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDIHighWayFacilities_t value) {
    swig_hawiinav_didiJNI.RGDIHighWayFacilities_tArray_setitem(swigCPtr, this, index, RGDIHighWayFacilities_t.getCPtr(value), value);
  }

  public RGDIHighWayFacilities_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDIHighWayFacilities_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDIHighWayFacilities_tArray frompointer(RGDIHighWayFacilities_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDIHighWayFacilities_tArray_frompointer(RGDIHighWayFacilities_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDIHighWayFacilities_tArray(cPtr, false);
  }

  public RGDIHighWayFacilities_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDIHighWayFacilities_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDIHighWayFacilities_t(cPtr, false);
  }

}
