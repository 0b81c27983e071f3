package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDITrafficJamCauseToSDK_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDITrafficJamCauseToSDK_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDITrafficJamCauseToSDK_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDITrafficJamCauseToSDK_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDITrafficJamCauseToSDK_t() {
    this(swig_hawiinav_didiJNI.new_RGDITrafficJamCauseToSDK_t(), true);
  }

  public boolean getHasJamImage() {
    return swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_hasJamImage_get(swigCPtr, this);
  }

  public RGDITrafficJamCause_t getJamCauseInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamCauseInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficJamCause_t(cPtr, false);
  }

  public RGDITrafficImage_t getJamImageInfo() {
    long cPtr = swig_hawiinav_didiJNI.RGDITrafficJamCauseToSDK_t_jamImageInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDITrafficImage_t(cPtr, false);
  }

}
