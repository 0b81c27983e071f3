package com.didi.hawiinav.swig;

/**
 * Handle on a hint display item.
 */
public class RGDIHint_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIHint_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIHint_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIHint_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGSegHintTypeEnum getSegHintType() {
    return RGSegHintTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIHint_t_segHintType_get(swigCPtr, this));
  }

}
