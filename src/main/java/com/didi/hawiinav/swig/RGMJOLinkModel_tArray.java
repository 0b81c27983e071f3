package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGMJOLinkModel_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class RGMJOLinkModel_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGMJOLinkModel_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGMJOLinkModel_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGMJOLinkModel_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGMJOLinkModel_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new RGMJOLinkModel_t(swig_hawiinav_didiJNI.RGMJOLinkModel_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGMJOLinkModel_t value) {
    swig_hawiinav_didiJNI.RGMJOLinkModel_tArray_setitem(swigCPtr, this, index, RGMJOLinkModel_t.getCPtr(value), value);
  }

  public RGMJOLinkModel_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGMJOLinkModel_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGMJOLinkModel_tArray frompointer(RGMJOLinkModel_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGMJOLinkModel_tArray_frompointer(RGMJOLinkModel_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGMJOLinkModel_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public RGMJOLinkModel_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGMJOLinkModel_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMJOLinkModel_t(cPtr, false);
  }

}
