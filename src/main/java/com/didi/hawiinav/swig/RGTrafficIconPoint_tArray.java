package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGTrafficIconPoint_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGTrafficIconPoint_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficIconPoint_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficIconPoint_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficIconPoint_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficIconPoint_t getitem(int index) {
    return new RGTrafficIconPoint_t(swig_hawiinav_didiJNI.RGTrafficIconPoint_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGTrafficIconPoint_t value) {
    swig_hawiinav_didiJNI.RGTrafficIconPoint_tArray_setitem(swigCPtr, this, index, RGTrafficIconPoint_t.getCPtr(value), value);
  }

  public RGTrafficIconPoint_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGTrafficIconPoint_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGTrafficIconPoint_tArray frompointer(RGTrafficIconPoint_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficIconPoint_tArray_frompointer(RGTrafficIconPoint_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGTrafficIconPoint_tArray(cPtr, false);
  }

  public RGTrafficIconPoint_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficIconPoint_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficIconPoint_t(cPtr, false);
  }

}
