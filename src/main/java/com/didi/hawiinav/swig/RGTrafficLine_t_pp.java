package com.didi.hawiinav.swig;

/**
 * Holder of one native pointer to RGTrafficLine_t (an out parameter of the engine: cast() is passed in, value() read
 * back; null while the engine has set nothing).
 */
public class RGTrafficLine_t_pp {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public RGTrafficLine_t_pp(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RGTrafficLine_t_pp obj) {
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
        swig_hawiinav_didiJNI.delete_RGTrafficLine_t_pp(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RGTrafficLine_t_pp() {
    this(swig_hawiinav_didiJNI.new_RGTrafficLine_t_pp(), true);
  }

  public RGTrafficLine_t value() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLine_t_pp_value(swigCPtr, this);
    return (cPtr == 0) ? null : new RGTrafficLine_t(cPtr, false);
  }

  public SWIGTYPE_p_p_RGTrafficLine_t cast() {
    long cPtr = swig_hawiinav_didiJNI.RGTrafficLine_t_pp_cast(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_RGTrafficLine_t(cPtr, false);
  }

}
