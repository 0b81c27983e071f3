package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficJamPOI_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficJamPOI_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficJamPOI_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficJamPOI_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficJamPOI_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamPOI_t(), true);
  }

  public RGMapRoutePoint_t getStartPos() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamPOI_t_startPos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGMapRoutePoint_t(cPtr, false);
  }

}
