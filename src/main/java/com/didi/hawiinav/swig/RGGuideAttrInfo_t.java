package com.didi.hawiinav.swig;

/**
 * Handle on a native guidance struct; its fields are held by the JNI stand-in.
 */
public class RGGuideAttrInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGGuideAttrInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGGuideAttrInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGGuideAttrInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGGuideAttrInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGGuideAttrInfo_t(), true);
  }

  public RGGuideAttrEnum getGuideAttr() {
    return RGGuideAttrEnum.swigToEnum(swig_hawiinav_didiJNI.RGGuideAttrInfo_t_guideAttr_get(swigCPtr, this));
  }

  public String getSerialNumber() {
    return swig_hawiinav_didiJNI.RGGuideAttrInfo_t_serialNumber_get(swigCPtr, this);
  }

}
