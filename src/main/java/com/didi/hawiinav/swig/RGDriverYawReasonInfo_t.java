package com.didi.hawiinav.swig;

/**
 * Native reason of a driver's way-out: whether there is one (1), its toast text and extra data (UTF-16 code units,
 * 0-terminated).
 */
public class RGDriverYawReasonInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDriverYawReasonInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDriverYawReasonInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDriverYawReasonInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getHasReason() {
    return swig_hawiinav_didiJNI.RGDriverYawReasonInfo_t_hasReason_get(swigCPtr, this);
  }

  public void setToastText(int[] value) {
    swig_hawiinav_didiJNI.RGDriverYawReasonInfo_t_toastText_set(swigCPtr, this, value);
  }

  public int[] getToastText() {
    return swig_hawiinav_didiJNI.RGDriverYawReasonInfo_t_toastText_get(swigCPtr, this);
  }

  public void setExtraData(int[] value) {
    swig_hawiinav_didiJNI.RGDriverYawReasonInfo_t_extraData_set(swigCPtr, this, value);
  }

  public int[] getExtraData() {
    return swig_hawiinav_didiJNI.RGDriverYawReasonInfo_t_extraData_get(swigCPtr, this);
  }

  public RGDriverYawReasonInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGDriverYawReasonInfo_t(), true);
  }

}
