package com.didi.hawiinav.swig;

/**
 * Native switch of one engine function: which one and whether it is open.
 */
public class RGFunctionControlParams_t {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGFunctionControlParams_t(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGFunctionControlParams_t obj) {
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
        swig_hawiinav_didiJNI.delete_RGFunctionControlParams_t(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setType(RGFunctionConfigTypeEnum_t value) {
    swig_hawiinav_didiJNI.RGFunctionControlParams_t_type_set(swigCPtr, this, value.swigValue());
  }

  public RGFunctionConfigTypeEnum_t getType() {
    return RGFunctionConfigTypeEnum_t.swigToEnum(swig_hawiinav_didiJNI.RGFunctionControlParams_t_type_get(swigCPtr, this));
  }

  public void setOpen(boolean value) {
    swig_hawiinav_didiJNI.RGFunctionControlParams_t_open_set(swigCPtr, this, value);
  }

  public RGFunctionControlParams_t() {
    this(swig_hawiinav_didiJNI.new_RGFunctionControlParams_t(), true);
  }

}
