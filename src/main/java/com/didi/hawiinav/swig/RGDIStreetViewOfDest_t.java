package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDIStreetViewOfDest_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIStreetViewOfDest_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIStreetViewOfDest_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIStreetViewOfDest_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDIStreetViewOfDest_t() {
    this(swig_hawiinav_didiJNI.new_RGDIStreetViewOfDest_t(), true);
  }

  public boolean getActivate() {
    return swig_hawiinav_didiJNI.RGDIStreetViewOfDest_t_activate_get(swigCPtr, this);
  }

  public int[] getImgUrl() {
    return swig_hawiinav_didiJNI.RGDIStreetViewOfDest_t_imgUrl_get(swigCPtr, this);
  }

}
