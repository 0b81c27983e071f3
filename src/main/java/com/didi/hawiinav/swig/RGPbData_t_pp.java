package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to RGPbData_t (an out parameter of the engine: cast() is passed in, value() read
 * back; null while the engine has set nothing).
 */
public class RGPbData_t_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGPbData_t_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGPbData_t_pp obj) {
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
        swig_hawiinav_didiJNI.delete_RGPbData_t_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGPbData_t_pp() {
    this(swig_hawiinav_didiJNI.new_RGPbData_t_pp(), true);
  }

  public RGPbData_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_t_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new RGPbData_t(cPtr, false);
  }

  public SWIGTYPE_p_p_RGPbData_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGPbData_t_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_RGPbData_t(cPtr, false);
  }

}
