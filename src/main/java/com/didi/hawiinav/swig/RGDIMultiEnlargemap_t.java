package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIMultiEnlargemap_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIMultiEnlargemap_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIMultiEnlargemap_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIMultiEnlargemap_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIMultiEnlargemap_t() {
    this(swig_hawiinav_didiJNI.new_RGDIMultiEnlargemap_t(), true);
  }

  public RGBIDownloadEnlargeMap_t getInfoDownloadEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMultiEnlargemap_t_infoDownloadEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIDownloadEnlargeMap_t(cPtr, false);
  }

  public RGBIVecEnlargeMap_t getVecEnlargeMap() {
    long cPtr = swig_hawiinav_didiJNI.RGDIMultiEnlargemap_t_vecEnlargeMap_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGBIVecEnlargeMap_t(cPtr, false);
  }

}
