package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIMjo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIMjo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIMjo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMjo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIMjo_t() {
    this(swig_hawiinav_didiJNI.new_RGDIMjo_t(), true);
  }

  public long getMjoVersion() {
    return swig_hawiinav_didiJNI.RGDIMjo_t_mjoVersion_get(swigCPtr, this);
  }

  public long getMjoId() {
    return swig_hawiinav_didiJNI.RGDIMjo_t_mjoId_get(swigCPtr, this);
  }

}
