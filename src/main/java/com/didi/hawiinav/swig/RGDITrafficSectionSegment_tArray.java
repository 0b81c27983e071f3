package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDITrafficSectionSegment_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGDITrafficSectionSegment_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficSectionSegment_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficSectionSegment_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficSectionSegment_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficSectionSegment_t getitem(int index) {
    return new RGDITrafficSectionSegment_t(swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDITrafficSectionSegment_t value) {
    swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_setitem(swigCPtr, this, index, RGDITrafficSectionSegment_t.getCPtr(value), value);
  }

  public RGDITrafficSectionSegment_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDITrafficSectionSegment_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDITrafficSectionSegment_tArray frompointer(RGDITrafficSectionSegment_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_frompointer(RGDITrafficSectionSegment_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDITrafficSectionSegment_tArray(cPtr, false);
  }

  public RGDITrafficSectionSegment_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficSectionSegment_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficSectionSegment_t(cPtr, false);
  }

}
