package com.didi.hawiinav.swig;

/**
 * Handle on a native mission button: its title and picture URL (UTF-16 code units, 0-terminated), its type and value.
 */
public class RGVBIButtonInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGVBIButtonInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGVBIButtonInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGVBIButtonInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setButtonTitle(int[] value) {
    swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonTitle_set(swigCPtr, this, value);
  }

  public int[] getButtonTitle() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonTitle_get(swigCPtr, this);
  }

  public void setButtonType(int value) {
    swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonType_set(swigCPtr, this, value);
  }

  public int getButtonType() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonType_get(swigCPtr, this);
  }

  public void setButtonValue(String value) {
    swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonValue_set(swigCPtr, this, value);
  }

  public String getButtonValue() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonValue_get(swigCPtr, this);
  }

  public void setButtonPicUrl(int[] value) {
    swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonPicUrl_set(swigCPtr, this, value);
  }

  public int[] getButtonPicUrl() {
    return swig_hawiinav_didiJNI.RGVBIButtonInfo_t_buttonPicUrl_get(swigCPtr, this);
  }

  public RGVBIButtonInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGVBIButtonInfo_t(), true);
  }

}
