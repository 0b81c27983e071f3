package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIStreetViewOfBoardingPoint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIStreetViewOfBoardingPoint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIStreetViewOfBoardingPoint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIStreetViewOfBoardingPoint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIStreetViewOfBoardingPoint_t() {
    this(swig_hawiinav_didiJNI.new_RGDIStreetViewOfBoardingPoint_t(), true);
  }

  public int[] getDayImgUrl() {
    return swig_hawiinav_didiJNI.RGDIStreetViewOfBoardingPoint_t_dayImgUrl_get(swigCPtr, this);
  }

  public int[] getNightImgUrl() {
    return swig_hawiinav_didiJNI.RGDIStreetViewOfBoardingPoint_t_nightImgUrl_get(swigCPtr, this);
  }

}
