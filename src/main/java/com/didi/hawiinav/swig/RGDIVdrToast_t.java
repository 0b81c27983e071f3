package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIVdrToast_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIVdrToast_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIVdrToast_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIVdrToast_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIVdrToast_t() {
    this(swig_hawiinav_didiJNI.new_RGDIVdrToast_t(), true);
  }

  public int[] getText() {
    return swig_hawiinav_didiJNI.RGDIVdrToast_t_text_get(swigCPtr, this);
  }

}
