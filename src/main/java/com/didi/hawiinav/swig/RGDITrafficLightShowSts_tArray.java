package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGDITrafficLightShowSts_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGDITrafficLightShowSts_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficLightShowSts_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficLightShowSts_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficLightShowSts_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficLightShowSts_t getitem(int index) {
    return new RGDITrafficLightShowSts_t(swig_hawiinav_didiJNI.RGDITrafficLightShowSts_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGDITrafficLightShowSts_t value) {
    swig_hawiinav_didiJNI.RGDITrafficLightShowSts_tArray_setitem(swigCPtr, this, index, RGDITrafficLightShowSts_t.getCPtr(value), value);
  }

  public RGDITrafficLightShowSts_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGDITrafficLightShowSts_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGDITrafficLightShowSts_tArray frompointer(RGDITrafficLightShowSts_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficLightShowSts_tArray_frompointer(RGDITrafficLightShowSts_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGDITrafficLightShowSts_tArray(cPtr, false);
  }

  public RGDITrafficLightShowSts_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficLightShowSts_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficLightShowSts_t(cPtr, false);
  }

}
