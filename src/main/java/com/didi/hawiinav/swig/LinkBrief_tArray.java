package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of LinkBrief_t. The Java side keeps no length, so indexes are passed to native code
 * unchecked.
 */
public class LinkBrief_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LinkBrief_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LinkBrief_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_LinkBrief_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public LinkBrief_t getitem(int index) {
    // The returned wrapper owns its pointer and frees it on its own delete, separately from this
    // array.
    return new LinkBrief_t(swig_hawiinav_didiJNI.LinkBrief_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, LinkBrief_t value) {
    swig_hawiinav_didiJNI.LinkBrief_tArray_setitem(swigCPtr, this, index, LinkBrief_t.getCPtr(value), value);
  }

  public LinkBrief_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_LinkBrief_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static LinkBrief_tArray frompointer(LinkBrief_t t) {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_tArray_frompointer(LinkBrief_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new LinkBrief_tArray(cPtr, false);
  }

  /**
   * Non-owning pointer to element 0, valid only while this array is alive.
   */
  public LinkBrief_t cast() {
    long cPtr = swig_hawiinav_didiJNI.LinkBrief_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new LinkBrief_t(cPtr, false);
  }

}
