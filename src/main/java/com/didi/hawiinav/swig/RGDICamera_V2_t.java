package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGDICamera_V2_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDICamera_V2_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDICamera_V2_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDICamera_V2_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGDICamera_V2_t() {
    this(swig_hawiinav_didiJNI.new_RGDICamera_V2_t(), true);
  }

  public long getCameraCount() {
    return swig_hawiinav_didiJNI.RGDICamera_V2_t_cameraCount_get(swigCPtr, this);
  }

  public RGDICamera_t getCamerasArray() {
    long cPtr = swig_hawiinav_didiJNI.RGDICamera_V2_t_camerasArray_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RGDICamera_t(cPtr, false);
  }

  public long getGroupId() {
    return swig_hawiinav_didiJNI.RGDICamera_V2_t_groupId_get(swigCPtr, this);
  }

  public int getStyle() {
    return swig_hawiinav_didiJNI.RGDICamera_V2_t_style_get(swigCPtr, this);
  }

}
