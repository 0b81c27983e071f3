package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIEnlargeMap_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIEnlargeMap_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIEnlargeMap_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIEnlargeMap_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIEnlargeMap_t() {
    this(swig_hawiinav_didiJNI.new_RGDIEnlargeMap_t(), true);
  }

  public int[] getArrowPicUrl() {
    return swig_hawiinav_didiJNI.RGDIEnlargeMap_t_arrowPicUrl_get(swigCPtr, this);
  }

  public int[] getBkPicUrl() {
    return swig_hawiinav_didiJNI.RGDIEnlargeMap_t_bkPicUrl_get(swigCPtr, this);
  }

}
