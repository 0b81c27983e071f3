package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of TunnelGeoInfo_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class TunnelGeoInfo_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TunnelGeoInfo_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TunnelGeoInfo_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_TunnelGeoInfo_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public TunnelGeoInfo_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new TunnelGeoInfo_t(swig_hawiinav_didiJNI.TunnelGeoInfo_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, TunnelGeoInfo_t value) {
    swig_hawiinav_didiJNI.TunnelGeoInfo_tArray_setitem(swigCPtr, this, index, TunnelGeoInfo_t.getCPtr(value), value);
  }

  public TunnelGeoInfo_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_TunnelGeoInfo_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static TunnelGeoInfo_tArray frompointer(TunnelGeoInfo_t t) {
    long cPtr = swig_hawiinav_didiJNI.TunnelGeoInfo_tArray_frompointer(TunnelGeoInfo_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new TunnelGeoInfo_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public TunnelGeoInfo_t cast() {
    long cPtr = swig_hawiinav_didiJNI.TunnelGeoInfo_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new TunnelGeoInfo_t(cPtr, false);
  }

}
