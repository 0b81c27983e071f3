package com.didi.hawiinav.swig;

/**
 * Handle on a native toast of a route: its kind and its text (UTF-16 code units, 0-terminated).
 */
public class RGToastInfo_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGToastInfo_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGToastInfo_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGToastInfo_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKind(RGToastKindEnum_t value) {
    swig_hawiinav_didiJNI.RGToastInfo_t_kind_set(swigCPtr, this, value.swigValue());
  }

  public RGToastKindEnum_t getKind() {
    return RGToastKindEnum_t.swigToEnum(swig_hawiinav_didiJNI.RGToastInfo_t_kind_get(swigCPtr, this));
  }

  public void setText(int[] value) {
    swig_hawiinav_didiJNI.RGToastInfo_t_text_set(swigCPtr, this, value);
  }

  public int[] getText() {
    return swig_hawiinav_didiJNI.RGToastInfo_t_text_get(swigCPtr, this);
  }

  public RGToastInfo_t() {
    this(swig_hawiinav_didiJNI.new_RGToastInfo_t(), true);
  }

}
