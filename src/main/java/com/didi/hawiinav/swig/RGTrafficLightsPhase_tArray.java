package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGTrafficLightsPhase_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGTrafficLightsPhase_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLightsPhase_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLightsPhase_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLightsPhase_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficLightsPhase_t getitem(int index) {
    return new RGTrafficLightsPhase_t(swig_hawiinav_didiJNI.RGTrafficLightsPhase_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGTrafficLightsPhase_t value) {
    swig_hawiinav_didiJNI.RGTrafficLightsPhase_tArray_setitem(swigCPtr, this, index, RGTrafficLightsPhase_t.getCPtr(value), value);
  }

  public RGTrafficLightsPhase_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGTrafficLightsPhase_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGTrafficLightsPhase_tArray frompointer(RGTrafficLightsPhase_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLightsPhase_tArray_frompointer(RGTrafficLightsPhase_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGTrafficLightsPhase_tArray(cPtr, false);
  }

  public RGTrafficLightsPhase_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLightsPhase_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficLightsPhase_t(cPtr, false);
  }

}
