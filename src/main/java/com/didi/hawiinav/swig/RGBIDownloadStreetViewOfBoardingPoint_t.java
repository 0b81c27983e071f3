package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGBIDownloadStreetViewOfBoardingPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGBIDownloadStreetViewOfBoardingPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGBIDownloadStreetViewOfBoardingPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGBIDownloadStreetViewOfBoardingPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGBIDownloadStreetViewOfBoardingPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGBIDownloadStreetViewOfBoardingPoint_t(), true);
  }

  public int[] getDayImgUrl() {
    return swig_hawiinav_didiJNI.RGBIDownloadStreetViewOfBoardingPoint_t_dayImgUrl_get(swigCPtr, this);
  }

  public int[] getNightImgUrl() {
    return swig_hawiinav_didiJNI.RGBIDownloadStreetViewOfBoardingPoint_t_nightImgUrl_get(swigCPtr, this);
  }

}
