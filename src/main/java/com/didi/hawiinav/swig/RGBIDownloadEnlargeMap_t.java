package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGBIDownloadEnlargeMap_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIDownloadEnlargeMap_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIDownloadEnlargeMap_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIDownloadEnlargeMap_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIDownloadEnlargeMap_t() {
    this(swig_hawiinav_didiJNI.new_RGBIDownloadEnlargeMap_t(), true);
  }

  public int[] getArrowPicUrl() {
    return swig_hawiinav_didiJNI.RGBIDownloadEnlargeMap_t_arrowPicUrl_get(swigCPtr, this);
  }

  public int[] getBkPicUrl() {
    return swig_hawiinav_didiJNI.RGBIDownloadEnlargeMap_t_bkPicUrl_get(swigCPtr, this);
  }

}
