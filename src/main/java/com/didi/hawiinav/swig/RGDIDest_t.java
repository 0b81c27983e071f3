package com.didi.hawiinav.swig;

/**
 * Handle on the destination part of a native guidance item: the destination number, whether the ETA is accounted and how it is calculated.
 */
public class RGDIDest_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGDIDest_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGDIDest_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGDIDest_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDestNo(int value) {
    swig_hawiinav_didiJNI.RGDIDest_t_destNo_set(swigCPtr, this, value);
  }

  public int getDestNo() {
    return swig_hawiinav_didiJNI.RGDIDest_t_destNo_get(swigCPtr, this);
  }

  public boolean getNeedAccount() {
    return swig_hawiinav_didiJNI.RGDIDest_t_needAccount_get(swigCPtr, this);
  }

  public RGEtaCalTypeEnum getCalEtaType() {
    return RGEtaCalTypeEnum.swigToEnum(swig_hawiinav_didiJNI.RGDIDest_t_calEtaType_get(swigCPtr, this));
  }

  public RGDIDest_t() {
    this(swig_hawiinav_didiJNI.new_RGDIDest_t(), true);
  }

}
