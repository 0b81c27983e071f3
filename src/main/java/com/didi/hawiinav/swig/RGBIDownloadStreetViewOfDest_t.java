package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGBIDownloadStreetViewOfDest_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIDownloadStreetViewOfDest_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIDownloadStreetViewOfDest_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIDownloadStreetViewOfDest_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIDownloadStreetViewOfDest_t() {
    this(swig_hawiinav_didiJNI.new_RGBIDownloadStreetViewOfDest_t(), true);
  }

  public int[] getImgUrl() {
    return swig_hawiinav_didiJNI.RGBIDownloadStreetViewOfDest_t_imgUrl_get(swigCPtr, this);
  }

}
