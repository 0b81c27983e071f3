package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGRoadName_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGRoadName_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGRoadName_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGRoadName_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGRoadName_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGRoadName_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGRoadName_t(swig_hawiinav_didiJNI.RGRoadName_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGRoadName_t value) {
    swig_hawiinav_didiJNI.RGRoadName_tArray_setitem(swigCPtr, this, index, RGRoadName_t.getCPtr(value), value);
  }

  public RGRoadName_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGRoadName_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGRoadName_tArray frompointer(RGRoadName_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGRoadName_tArray_frompointer(RGRoadName_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGRoadName_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGRoadName_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGRoadName_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGRoadName_t(cPtr, false);
  }

}
