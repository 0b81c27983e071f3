package com.didi.hawiinav.swig;

/**
 * Wrapper over a native array of RGLostVoice_t. The Java side keeps no length, so indexes are passed unchecked.
 */
public class RGLostVoice_tArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGLostVoice_tArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGLostVoice_tArray obj) {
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
        swig_hawiinav_didiJNI.delete_RGLostVoice_tArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGLostVoice_t getitem(int index) {
    return new RGLostVoice_t(swig_hawiinav_didiJNI.RGLostVoice_tArray_getitem(swigCPtr, this, index), true);
  }

  public void setitem(int index, RGLostVoice_t value) {
    swig_hawiinav_didiJNI.RGLostVoice_tArray_setitem(swigCPtr, this, index, RGLostVoice_t.getCPtr(value), value);
  }

  public RGLostVoice_tArray(int nelements) {
    this(swig_hawiinav_didiJNI.new_RGLostVoice_tArray(nelements), true);
  }

  /**
   * Non-owning view starting at t. t's native memory must outlive the returned array.
   */
  public static RGLostVoice_tArray frompointer(RGLostVoice_t t) {
    long cPtr = swig_hawiinav_didiJNI.RGLostVoice_tArray_frompointer(RGLostVoice_t.getCPtr(t), t);
    return (cPtr == 0) ? null : new RGLostVoice_tArray(cPtr, false);
  }

  public RGLostVoice_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGLostVoice_tArray_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new RGLostVoice_t(cPtr, false);
  }

}
